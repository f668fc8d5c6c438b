package crashnative;

/** The native part of the crash reporter. */
public interface NativeComponent {
}

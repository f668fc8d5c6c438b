package ti;

/** Stand-in for SlimAdapter's SlimAdapter under its R8 name ti.b_2; see net.idik.lib.slimadapter.SlimAdapter. */
public class b_2 extends net.idik.lib.slimadapter.SlimAdapter {
}

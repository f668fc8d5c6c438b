package p3;

import java.util.Locale;

/** Stand-in for MPAndroidChart's PercentFormatter (R8 name p3.e_2): "12.3 %". */
public class e_2 implements c_2 {
    @Override
    public String d(float value) {
        return String.format(Locale.getDefault(), "%.1f %%", value);
    }
}

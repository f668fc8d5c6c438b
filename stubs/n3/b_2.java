package n3;

import com.github.mikephil.charting.components.ComponentBase;

/** Stand-in for MPAndroidChart's Legend (R8 name n3.b_2): o = form-to-text space, v = word wrap. */
public class b_2 extends ComponentBase {
    public float o = 3f;
    public boolean v;
}

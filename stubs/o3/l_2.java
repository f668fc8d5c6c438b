package o3;

import com.github.mikephil.charting.data.PieDataSet;

/** Stand-in for MPAndroidChart's PieData (R8 name o3.l_2): the data of a pie chart, one data set. */
public class l_2 {
    public final PieDataSet dataSet;

    public l_2(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }
}

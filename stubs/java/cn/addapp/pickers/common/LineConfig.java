// Stand-in for AndroidPicker's LineConfig (cn.addapp.pickers.common): colour, thickness (px) and
// length ratio of the lines WheelListView draws around its selected row.
package cn.addapp.pickers.common;

public class LineConfig {

    private int color = 0xFF83CDE6;
    private int height = 1;
    private float ratio;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /** Share of the width left blank at each end of a line; 0 draws it full width. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}

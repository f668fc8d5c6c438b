/*
 * Contract for a titled list of choices that can select or deselect single items.
 */
package app.ui;

import java.util.List;

public interface OptionGroup {
    public List<Object> getChoices();

    public String getTitle();

    public boolean isSelected();

    public void select(Object item);

    public void deselect(Object item);
}

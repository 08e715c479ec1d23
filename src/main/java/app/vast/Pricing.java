/*
 * Holds a pricing model and a value; setModel accepts only CPM, CPC, CPE or CPV, in any letter
 * case.
 */
package app.vast;

public final class Pricing {
    public String model;
    public String value;

    public void setModel(final String model) {
        // A null or any other model leaves the field unchanged. An accepted model is stored as
        // given, so "cpm" stays lowercase.
        if (model != null && (model.compareToIgnoreCase("CPM") == 0 || model.compareToIgnoreCase("CPC") == 0 || model.compareToIgnoreCase("CPE") == 0 || model.compareToIgnoreCase("CPV") == 0)) {
            this.model = model;
        }
    }
}

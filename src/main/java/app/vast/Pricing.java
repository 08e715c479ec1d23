package app.vast;

public final class Pricing {
    public String model;
    public String value;

    /**
     * Keeps only CPM, CPC, CPE or CPV, in any case. Null and other values leave model unchanged.
     */
    public void setModel(final String a) {
        if (a != null && (a.compareToIgnoreCase("CPM") == 0 || a.compareToIgnoreCase("CPC") == 0 || a.compareToIgnoreCase("CPE") == 0 || a.compareToIgnoreCase("CPV") == 0)) {
            this.model = a;
        }
    }
}

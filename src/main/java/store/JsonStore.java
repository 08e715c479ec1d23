package store;

/** Holder of the language screen's listener, which LanguageSelectionActivity clears when it is destroyed. */
public final class JsonStore {
    public static Object languageListener;
}

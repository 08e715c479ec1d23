package core.utils.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Saves the resolved location to the given file. */
public final class LocationStorage {
    private LocationStorage() {}

    public static void saveLocation(Serializable location, String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object loadLocation(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}

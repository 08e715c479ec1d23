package storage;

import com.obtevik.model.CardExplorerData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Objects kept in files between runs (menu, version, location), and the card the user is subscribing to. */
public final class JsonStore {
    public static CardExplorerData cardExplorerData;

    /** The object stored at path, or null when there is none or it can't be read. */
    public static Object readObject(String path) {
        if (path == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object read(String path) {
        return readObject(path);
    }

    public static Object loadObject(String path) {
        return readObject(path);
    }

    /** Stores a serializable object at path; false when it can't be written. */
    public static boolean write(Object object, String path) {
        if (path == null) return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean save(Object object, String path) {
        return write(object, path);
    }
}

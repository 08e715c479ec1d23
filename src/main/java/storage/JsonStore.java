package storage;

import com.obtevik.model.CardExplorerData;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class JsonStore {
    public static CardExplorerData cardExplorerData;

    public static Object read(String path) {
        if (path == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object readObject(String path) {
        return read(path);
    }

    public static Object loadObject(String path) {
        return read(path);
    }

    public static boolean write(Object value, String path) {
        if (path == null) return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean save(Object value, String path) {
        return write(value, path);
    }
}

package mhx.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: runs the real game in the test's working directory (a copy of the shipped ini/ and
 * save/, see pom.xml), answers its modal dialogs from a background thread and reaches FrameMain's
 * private members by reflection.
 */
public final class Game {

    /** What to do with one dialog: return true once it is handled. */
    public interface Answer {
        boolean answer(JDialog dialog) throws Exception;
    }

    /** Answers waiting for the next dialogs, in order; a dialog with none gets OK pressed. */
    public static final ConcurrentLinkedQueue<Answer> ANSWERS = new ConcurrentLinkedQueue<>();
    /** The texts of every dialog seen, one entry a dialog. */
    public static final List<String> SEEN = new ArrayList<>();

    private static Thread responder;

    private Game() {
    }

    /** Replaces ini/ and save/ in the working directory with fresh copies of the shipped data. */
    public static void freshData() throws IOException {
        Path base = Paths.get(System.getProperty("project.basedir", "."));
        for (String dir : new String[] {"ini", "save"}) {
            Path target = Paths.get(dir).toAbsolutePath();
            if (target.equals(base.resolve(dir).toAbsolutePath())) {
                throw new IllegalStateException("tests must not run on the tracked data");
            }
            delete(target);
            try (Stream<Path> files = Files.walk(base.resolve(dir))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = target.resolve(base.resolve(dir).relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    static void delete(Path p) throws IOException {
        if (Files.exists(p)) {
            try (Stream<Path> files = Files.walk(p)) {
                for (Path f : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(f);
                }
            }
        }
    }

    /** Fresh data, then a new game through the constructor: key notice, StartUp and its question answered with OK. */
    public static FrameMain newGame() throws Exception {
        freshData();
        startResponder();
        FrameMain frame = new FrameMain();
        onEdt(() -> frame.setVisible(true));
        return frame;
    }

    /** A new game past the key notice, the opening text and its roll, on the main screen. */
    public static FrameMain mainScreen() throws Exception {
        ANSWERS.clear(); // an answer left by a failed test would hold up the next dialogs
        FrameMain frame = newGame();
        onEdt(() -> ((AbstractButton) get(frame, "btnNext")).doClick());
        skipOpening(frame);
        takeSeen();
        return frame;
    }

    /** Clicks the opening roll away once it shows, as the player does, and waits for the main screen. */
    public static void skipOpening(FrameMain frame) throws Exception {
        Component pane = (Component) get(frame, "paneOpening");
        waitFor(() -> pane.isShowing());
        onEdt(() -> call(frame, "dspOpeningMouseClicked", new Class[] {java.awt.event.MouseEvent.class},
                new java.awt.event.MouseEvent(pane, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        waitFor(() -> !pane.isShowing());
    }

    /** Starts the thread that answers dialogs, once. */
    public static synchronized void startResponder() {
        if (responder != null) {
            return;
        }
        responder = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    Window[] windows = Window.getWindows();
                    for (int i = windows.length - 1; i >= 0; i--) {
                        Window w = windows[i];
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                            JDialog d = (JDialog) w;
                            Answer a = ANSWERS.peek();
                            String text = texts(d);
                            boolean done = a != null ? a.answer(d) : press(d, "OK");
                            if (done) {
                                if (a != null) {
                                    ANSWERS.poll();
                                }
                                synchronized (SEEN) {
                                    SEEN.add(text);
                                }
                                Thread.sleep(200);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "dialog-responder");
        responder.setDaemon(true);
        responder.start();
    }

    /** An answer that presses the button with this text. */
    public static Answer button(String text) {
        return d -> press(d, text);
    }

    /** An answer that closes the dialog by its window, as its close box does, instead of a button. */
    public static Answer close() {
        return d -> {
            SwingUtilities.invokeLater(() -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            return true;
        };
    }

    /** Presses the first showing, enabled button with this text in the container; false if none. */
    public static boolean press(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing() && x.isEnabled());
        if (b == null) {
            return false;
        }
        SwingUtilities.invokeLater(b::doClick);
        return true;
    }

    /** The first component of the type that matches, searched depth first. */
    public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** All label, button and text contents of the container. */
    public static String texts(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                sb.append(((JLabel) child).getText()).append('\n');
            } else if (child instanceof JTextComponent) {
                sb.append(((JTextComponent) child).getText()).append('\n');
            } else if (child instanceof AbstractButton) {
                sb.append(((AbstractButton) child).getText()).append('\n');
            }
            if (child instanceof Container) {
                sb.append(texts((Container) child));
            }
        }
        return sb.toString();
    }

    /** The texts of the dialogs seen since the last call. */
    public static String takeSeen() {
        synchronized (SEEN) {
            String s = String.join("\n----\n", SEEN);
            SEEN.clear();
            return s;
        }
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Waits up to ten seconds for the check, letting the event queue run. */
    public static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
        onEdt(() -> { });
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread and waits for it; its exception is thrown here. */
    public static void onEdt(Step step) throws Exception {
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** A field of the object, private ones included, looked up through its class and superclasses. */
    public static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Calls a method by name; the argument types are taken from the arguments' classes, primitives unboxed. */
    public static Object call(Object o, String name, Object... args) throws Exception {
        Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = primitive(args[i].getClass());
        }
        return call(o, name, types, args);
    }

    public static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        try {
            return m.invoke(o, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        }
    }

    private static Class<?> primitive(Class<?> c) {
        if (c == Integer.class) {
            return int.class;
        } else if (c == Boolean.class) {
            return boolean.class;
        }
        return c;
    }
}

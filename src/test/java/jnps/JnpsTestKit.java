package jnps;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the stand-in server of stubs/, gives the program a home folder holding a
 * .jnpscf, builds JnpsMAIN as main() does and answers its dialogs from the test thread.
 */
class JnpsTestKit {

    static int port;

    /** Starts stubs/PsServer.java on a free port of 127.0.0.1, once per JVM. */
    static synchronized int startServer() throws Exception {
        if (port != 0) return port;
        // Binding port 0 lets the system pick a free port; the socket is closed again so the
        // server child can bind that port.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java launcher runs the single source file directly, with the path taken from the
        // test's working directory; stderr is merged so a startup error shows up in the first line
        // read below.
        Process p = new ProcessBuilder(java, "stubs/PsServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        // The shutdown hook stops the server child when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // This blocks until the child prints its first line; PsServer prints "listening" only
        // after its HTTP server has started.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) fail("stand-in server did not start: " + line);
        return port;
    }

    /** A fresh home folder whose .jnpscf points the program at the stand-in, in web or local mode. */
    static File home(boolean web) throws Exception {
        File home = Files.createTempDirectory("jnps-home").toFile();
        try (FileWriter w = new FileWriter(new File(home, ".jnpscf"))) {
            w.write(web ? "server.name=localhost\\:" + startServer() + "\n" : "web.enable=false\n");
            w.write("directory.name=" + home.getAbsolutePath() + "\n");
        }
        // This changes user.home for the whole JVM, so the latest home() call wins; saveSession
        // relies on it.
        System.setProperty("user.home", home.getAbsolutePath());
        return home;
    }

    /** Builds and shows the main window as JnpsMAIN.main does. */
    static JnpsMAIN start(boolean expert, boolean web) throws Exception {
        home(web);
        // A one-element array carries the window out of the lambda.
        final JnpsMAIN[] ps = new JnpsMAIN[1];
        SwingUtilities.invokeAndWait(() -> {
            ps[0] = new JnpsMAIN(expert);
            ps[0].pack();
            ps[0].setVisible(true);
        });
        return ps[0];
    }

    static void close(JnpsMAIN ps) throws Exception {
        if (ps == null) return;
        SwingUtilities.invokeAndWait(() -> {
            // Every window of the JVM is disposed, dialogs included; ps is only checked for null.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static Object call(Object o, String name) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks a button without waiting, since its action may open a modal dialog. */
    static void click(AbstractButton b) {
        // invokeLater keeps the test thread free to answer a modal dialog that would block
        // invokeAndWait.
        SwingUtilities.invokeLater(b::doClick);
    }

    static void waitFor(BooleanSupplier cond, String what) throws Exception {
        // After 60 s, fail throws AssertionError.
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(100);
        }
        // An empty task on the EDT makes sure every event queued before the condition held has
        // been handled.
        edt(() -> { });
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            // The search is depth-first and returns the first match, or null if there is none.
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static <T extends Component> JDialog showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type) != null) return (JDialog) w;
        return null;
    }

    /** Waits for a message or option dialog, presses the button with that text and returns the message. */
    static String answer(String button) throws Exception {
        waitFor(() -> showing(JOptionPane.class) != null, "a dialog");
        JDialog d = showing(JOptionPane.class);
        // The message is read while the dialog is still showing.
        String msg = String.valueOf(find(d, JOptionPane.class).getMessage());
        edt(() -> {
            for (AbstractButton b : buttons(d))
                if (b.getText() != null && b.getText().equals(button)) { SwingUtilities.invokeLater(b::doClick); return; }
            fail("no button " + button + " in dialog: " + msg);
        });
        waitFor(() -> !d.isShowing(), "the dialog to close");
        return msg;
    }

    /** Types into an input dialog and confirms it. */
    static void input(String text) throws Exception {
        waitFor(() -> showing(JOptionPane.class) != null, "an input dialog");
        JDialog d = showing(JOptionPane.class);
        // Only the first text field found gets the text.
        edt(() -> find(d, JTextField.class).setText(text));
        answer("OK");
    }

    /** Waits for a file chooser and approves the given file. */
    static void choose(File f) throws Exception {
        waitFor(() -> showing(JFileChooser.class) != null, "a file chooser");
        JFileChooser fc = find(showing(JFileChooser.class), JFileChooser.class);
        // This is queued without waiting, because approving may start work or dialogs on the EDT.
        SwingUtilities.invokeLater(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
    }

    /** Approves that file in the save dialog and waits until the program has written it. */
    static File saveAs(File f) throws Exception {
        choose(f);
        // A non-empty file may still be partly written; the pause gives the writer time to finish.
        waitFor(() -> f.length() > 0, "the file " + f.getName());
        Thread.sleep(300);
        return f;
    }

    static java.util.List<AbstractButton> buttons(Container c) {
        java.util.List<AbstractButton> l = new java.util.ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) l.add((AbstractButton) child);
            if (child instanceof Container) l.addAll(buttons((Container) child));
        }
        return l;
    }

    /** Fills the target with name, RA 02:42:40.7, DEC +00:00:48 and no proper motion. */
    static void target(JnpsMAIN ps, String name) throws Exception {
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        edt(() -> {
            sp.setScObjId(name);
            sp.setDataRAHour("02"); sp.setDataRAMinute("42"); sp.setDataRASecond("40.7");
            sp.setDataDecDegrees("00"); sp.setDataDecMinute("00"); sp.setDataDecSecond("48");
            sp.setDataRAPropMot("0"); sp.setDataDecPropMot("0");
        });
    }

    /** Fills the reference form (point-like, magnitude in V, G0V) and registers it. */
    static void register(JnpsMAIN ps, String name, String raSec, String decSec, String mag) throws Exception {
        JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");
        JTextField magVal = get(get(rp, "mvSpecTypePanel"), "magVal");
        JTextField ext = get(rp, "extinctionVal");
        edt(() -> {
            rp.setRefObjId(name);
            rp.setDataRAHour("02"); rp.setDataRAMinute("42"); rp.setDataRASecond(raSec);
            rp.setDataDecDegrees("00"); rp.setDataDecMinute("00"); rp.setDataDecSecond(decSec);
            rp.setDataRAPropMot("0"); rp.setDataDecPropMot("0");
            magVal.setText(mag);
            ext.setText("0.0");
        });
        // The wait is for exactly one more row than before the click.
        int before = rp.getObjectTable().getObjectList().size();
        click(get(rp, "regObj"));
        waitFor(() -> rp.getObjectTable().getObjectList().size() == before + 1, "the registration");
    }

    /** Clicks Optimize in web mode and returns the request sent, as NAME=value pairs. */
    static java.util.Map<String, String> request(JnpsMAIN ps) throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        // System.out is swapped for the whole JVM with autoflush on; the finally restores it even
        // if optimize fails.
        System.setOut(new java.io.PrintStream(buf, true));
        try { optimize(ps); } finally { System.setOut(out); }
        java.util.Map<String, String> req = new java.util.HashMap<>();
        // "Send request: " is 14 characters. Each pair is split at its first '=', and a pair
        // without '=' throws StringIndexOutOfBoundsException. A later line overwrites earlier
        // keys.
        for (String line : buf.toString().split("\n"))
            if (line.startsWith("Send request: "))
                for (String pair : line.substring(14).trim().split("&"))
                    req.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        return req;
    }

    /** File > Save Session into that file of the home folder. */
    static File saveSession(JnpsMAIN ps, String name) throws Exception {
        click(menu(ps, "Save Session"));
        return saveAs(new File(System.getProperty("user.home"), name));
    }

    /** Reset All, then File > Load Session of that file. */
    static void resetAndLoad(JnpsMAIN ps, File f) throws Exception {
        click(get(ps, "bResetAll"));
        // The confirm dialog of Reset All has a button of the same name; Load Session then asks
        // for confirmation with "Load session".
        answer("Reset All");
        click(menu(ps, "Load Session"));
        answer("Load session");
        choose(f);
    }

    /** The menu item with that text in the main window's menu bar. */
    static javax.swing.JMenuItem menu(JnpsMAIN ps, String text) {
        for (int i = 0; i < ps.getJMenuBar().getMenuCount(); i++)
            for (Component c : ps.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) c).getText()))
                    return (javax.swing.JMenuItem) c;
        fail("no menu item " + text);
        return null;
    }

    static Object cell(JnpsMAIN ps, int row, int col) throws Exception {
        JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");
        return rp.getObjectTable().getObjectTable().getValueAt(row, col);
    }

    /** Clicks Optimize and waits until the reply has been handled. */
    static void optimize(JnpsMAIN ps) throws Exception {
        // The request counts as sent once the field timer holds a different object than before the
        // click. The reply counts as handled when that new timer stops. A reflection error counts
        // as not yet.
        Object old = get(ps, "timer");
        click(get(ps, "bOptim"));
        waitFor(() -> { try { return get(ps, "timer") != old; } catch (Exception e) { return false; } }, "the request");
        javax.swing.Timer timer = get(ps, "timer");
        waitFor(() -> !timer.isRunning(), "the reply");
    }
}

/*
 * Exercises the reference-object panel of a fresh web-mode window with NGC1068 as target. It
 * covers registering binary and disc-like objects, the table buttons, loading and viewing tracking
 * tables, and the distance once proper motion is applied. The tests read the panel's live object
 * list directly and compare it with the table cells. The private helpers select rows on the event
 * thread, load a tracking file and return its message, write small text files, and wrap lookups so
 * they can run inside polls or event-thread lambdas.
 */
package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The reference-object side of the main window: table, distances and tracking tables. */
public class JnpsReferenceTest {

    private JnpsMAIN ps;
    private JnpsREF_OBJECT_PANEL rp;
    private Vector list;

    @Before
    public void setUp() throws Exception {
        ps = start(false, true);
        rp = get(ps, "refObjectPanel");
        // This is the list behind the object table, so later checks see each change without
        // fetching it again.
        list = rp.getObjectTable().getObjectList();
        target(ps, "NGC1068");
    }

    @After
    public void tearDown() throws Exception {
        close(ps);
    }

    @Test(timeout = 120000)
    public void binaryAndDiscLikeObjectsGetTheirRowsAndDistances() throws Exception {
        JComboBox morpho = get(rp, "morphologyVal");
        edt(() -> morpho.setSelectedItem("Binary"));
        edt(() -> ((JnpsBINARY_PANEL) get0(rp, "binaryPanel")).setDataBinary("0.5", "0.3"));
        register(ps, "Bin1", "42.0", "30", "12");
        edt(() -> morpho.setSelectedItem("Disc-like"));
        edt(() -> ((JnpsPLANETARY_PANEL) get0(rp, "planetaryPanel")).setDataDiameter("1.2"));
        register(ps, "Disc1", "40.0", "50", "12");
        assertEquals("Bin1", cell(ps, 0, 1));
        assertEquals("26.54", cell(ps, 0, 2));
        assertEquals("Disc1", cell(ps, 1, 1));
        assertEquals("10.69", cell(ps, 1, 2));
        JnpsREF_OBJECT bin = ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject();
        JnpsREF_OBJECT disc = ((JnpsMETA_OBJECT) list.elementAt(1)).getRefObject();
        assertEquals("BINARY", bin.getMorphoTypeValue());
        assertEquals(0.3, bin.getFluxRatioValue(), 1e-12);
        assertEquals("PLANETARY", disc.getMorphoTypeValue());
        assertEquals(1.2, disc.getDiameterValue(), 1e-12);
    }

    @Test(timeout = 120000)
    public void tableButtonsUpdateCancelDuplicateMoveAndDelete() throws Exception {
        register(ps, "A", "41.0", "40", "11");
        register(ps, "B", "42.0", "30", "12");
        select(0);
        assertEquals("A", rp.getRefObjId());

        edt(() -> rp.setRefObjId("Zed"));
        click(get(rp, "cancelChg"));
        waitFor(() -> "A".equals(rp.getRefObjId()), "Cancel");
        edt(() -> rp.setRefObjId("A2"));
        click(get(rp, "updateObj"));
        // cell0 returns null instead of throwing, so the poll keeps retrying until the table shows
        // the new ID.
        waitFor(() -> "A2".equals(cell0(0, 1)), "Update");
        assertEquals("A2", ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject().getIDValue());

        // Optimising first gives row 0 a minimum Strehl above zero, so the duplicate can be shown
        // to carry that value and to be a separate object.
        optimize(ps);
        click(get(rp, "duplicate"));
        waitFor(() -> list.size() == 3, "Duplicate");
        assertEquals("A2", cell(ps, 2, 1));
        assertNotSame(list.elementAt(0), list.elementAt(2));
        double minStrehl = ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject().getMinStrehlValue();
        assertTrue(minStrehl > 0);
        assertEquals(minStrehl, ((JnpsMETA_OBJECT) list.elementAt(2)).getRefObject().getMinStrehlValue(), 0);

        // Rows are now A2, B, A2: Up moves B to row 0 and the selection follows it, then Down
        // returns B to row 1.
        select(1);
        click(get(rp, "moveUp"));
        waitFor(() -> "B".equals(cell0(0, 1)), "Up");
        assertEquals("B", ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject().getIDValue());
        assertEquals(0, rp.getObjectTable().getSelectedRowIndex());
        click(get(rp, "moveDown"));
        waitFor(() -> "A2".equals(cell0(0, 1)), "Down");
        assertEquals("B", ((JnpsMETA_OBJECT) list.elementAt(1)).getRefObject().getIDValue());

        select(1);
        click(get(rp, "delete"));
        answer("Yes");
        waitFor(() -> list.size() == 2, "Delete");
        assertEquals("A2", cell(ps, 0, 1));
        assertEquals("A2", cell(ps, 1, 1));

        // Duplicate with no row selected does nothing; a distance that is no number is refused
        Throwable[] thrown = {null};
        // An exception escaping the click's handling on the event thread is caught here, so the
        // null check below can detect it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        try {
            edt(() -> rp.getObjectTable().getObjectTable().clearSelection());
            click(get(rp, "duplicate"));
            // An empty task queued after the click returns only once the click has been handled,
            // so the handler is still in place for it.
            edt(() -> { });
        } finally {
            // Removing the handler in finally keeps it from catching errors in later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertNull(thrown[0]);
        assertEquals(2, list.size());
        // A comma is not accepted as decimal separator, so Register refuses and the list keeps two
        // entries.
        edt(() -> ((JTextField) get0(rp, "distanceVal")).setText("9,5"));
        click(get(rp, "regObj"));
        assertTrue(answer("OK").startsWith("Wrong data type in Distance"));
        assertEquals(2, list.size());
    }

    @Test(timeout = 120000)
    public void trackingTablesLoadAndShowInHhmmss() throws Exception {
        File home = new File(System.getProperty("user.home"));
        click(get(rp, "trackTableButton"));
        // Each bad file gives its own message: two columns lack DEC, equal times break strict
        // ascending order, and a four-digit time is not a UTC time.
        assertTrue(load(file(home, "nodec.txt", "120000.00 1.0\n")).contains("third column should be DEC offset"));
        assertTrue(load(file(home, "same.txt", "120000.00 1.0 1.0\n120000.00 2.0 2.0\n")).contains("strict ascending order"));
        assertTrue(load(file(home, "short.txt", "1200 1.0 1.0\n")).contains("first column should be UTC time"));

        File good = file(home, "track.txt", "# UTC RA DEC\n235930.00 1.0 2.0\n000030.00 1.5 2.5\n013000.00 2.0 3.0\n");
        click(get(rp, "chooseTrackTable"));
        choose(good);
        Vector utc = get(rp, "utcSec");
        // The poll reads the private attached flag; a failing lookup counts as not attached yet.
        waitFor(() -> { try { return (Boolean) get(rp, "trackingFileAttached"); } catch (Exception e) { return false; } }, "the table");
        // Times convert to seconds and keep growing past midnight: 235930.00 is 86370, 000030.00
        // is 86400 + 30 = 86430, and 013000.00 is 86400 + 5400 = 91800.
        assertEquals(java.util.Arrays.asList(86370.0, 86430.0, 91800.0), utc);

        JnpsTRACKING_TABLE_WIN win = get(rp, "trackingTable");
        click(get(rp, "viewTrackTable"));
        waitFor(win::isShowing, "the View window");
        String[] lines = ((JTextArea) get(win, "trackingTableText")).getText().split("\n");
        // Index 0 is not checked; each later line shows one row with two spaces between columns
        // and the time as written in the file.
        assertEquals("235930.00  1.0  2.0", lines[1]);
        assertEquals("000030.00  1.5  2.5", lines[2]);
        assertEquals("013000.00  2.0  3.0", lines[3]);
    }

    @Test(timeout = 120000)
    public void southernProperMotionMovesTheReferenceSouth() throws Exception {
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        JTextField epoch = get(sp, "epochVal");
        JTextField distance = get(rp, "distanceVal");
        edt(() -> {
            sp.setDataDecDegrees("-30"); sp.setDataDecMinute("00"); sp.setDataDecSecond("10");
            sp.setDataRASecond("41.0");
            epoch.setText("1998.0");
            rp.setDataRAHour("02"); rp.setDataRAMinute("42"); rp.setDataRASecond("41.0");
            rp.setDataRAPropMot("0"); rp.setDataDecPropMot("-1");
            rp.setDataDecDegrees("-30"); rp.setDataDecMinute("00"); rp.setDataDecSecond("00");
        });
        // The observing epoch is 2008.0, ten years after the 1998.0 epoch, so a Dec proper motion
        // of -1 moves the reference from -30°00'00" ten arcseconds south to -30°00'10", onto the
        // target, and the distance reads 0.00.
        assertEquals(2008.0, sp.getScienceObject().getEpochObsValue(), 0);
        assertEquals("0.00", distance.getText());
    }

    private void select(int row) throws Exception {
        edt(() -> rp.getObjectTable().getObjectTable().setRowSelectionInterval(row, row));
    }

    /**
     * Opens the chooser, picks the file and returns the text of the message that follows.
     */
    private String load(File f) throws Exception {
        click(get(rp, "chooseTrackTable"));
        choose(f);
        return answer("OK");
    }

    private static File file(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) { w.write(text); }
        return f;
    }

    private Object cell0(int row, int col) {
        try { return cell(ps, row, col); } catch (Exception e) { return null; }
    }

    private static Object get0(Object o, String name) {
        try { return get(o, name); } catch (Exception e) { throw new RuntimeException(e); }
    }
}

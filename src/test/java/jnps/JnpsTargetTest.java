/*
 * Checks the target side of the main window and the menus. The cases are the messages of the
 * target check, sky choices and fixed AO constraints reaching the optimisation request, which
 * lenslet box shows for each WFS, and the confirmation asked when the filter changes after an
 * optimisation. They also cover the Objects menu copies and New Target, Reset All, the
 * working-directory check, and optimising a target loaded from a session. Each test opens its own
 * window, in expert mode where the User Constraints window is needed.
 */
package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Target, observing conditions, AO constraints (expert mode) and the menus. */
public class JnpsTargetTest {

    private JnpsMAIN ps;

    @After
    public void tearDown() throws Exception {
        close(ps);
    }

    /** Runs the panel's target check off the event thread and returns the message it shows. */
    private String verify(JnpsSCIENCE_OBJECT_PANEL sp, JTextField field, String value) throws Exception {
        // The old text is kept so the field is restored after the check, leaving the target valid
        // for the next call.
        String old = field.getText();
        edt(() -> field.setText(value));
        boolean[] ok = {true};
        // formatVerif shows a modal message, so it runs on its own thread while this one answers;
        // the array lets the lambda hand back its result.
        Thread t = new Thread(() -> ok[0] = sp.formatVerif(true));
        t.start();
        String msg = answer("OK");
        // Joining makes the thread's result visible here before it is checked.
        t.join();
        assertFalse(ok[0]);
        edt(() -> field.setText(old));
        return msg;
    }

    @Test(timeout = 120000)
    public void targetChecksGiveTheirMessages() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        assertTrue(sp.formatVerif(true));
        assertTrue(verify(sp, get(sp, "raHourVal"), "25").startsWith("Right Ascension for the Science Target"));
        assertTrue(verify(sp, get(sp, "pmRAVal"), "20.5").startsWith("RA Proper Motion for the Science Target"));
        // 70.1 lies just above the 0 to 70 % range the message names.
        assertEquals("Wrong value for minimum Strehl ! (0 to 70 %)", verify(sp, get(sp, "minStrehlVal"), "70.1"));
    }

    @Test(timeout = 120000)
    public void skyChoicesAndFixedConstraintsReachTheRequest() throws Exception {
        ps = start(true, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "8");
        JnpsOBS_CONDITIONS_PANEL op = get(ps, "obsConditionsPanel");
        JComboBox seeing = get(op, "seeingVal"), airmass = get(op, "airmassVal"), theta0 = get(op, "theta0Val");
        edt(() -> { seeing.setSelectedItem("1.0 arcsec"); airmass.setSelectedItem("1.5"); theta0.setSelectedItem("3.0 arcsec"); });
        // A 1.0 arcsec seeing and a 3.0 arcsec theta0 at airmass 1.5 show as 1.28 and 1.57, and
        // the request below carries these shown values rather than the chosen ones.
        assertEquals("1.28", ((JTextField) get(op, "axisSeeingVal")).getText());
        assertEquals("1.57", ((JTextField) get(op, "axisTheta0Val")).getText());

        JnpsAO_CONFIG_WIN win = get(ps, "aoConfigWin");
        click(menu(ps, "User Constraints..."));
        waitFor(win::isShowing, "the User Constraints window");
        JComboBox irLenslet = get(win, "irLensletVal");
        edt(() -> win.setWFSValue("IR"));
        edt(() -> irLenslet.setSelectedItem("7x7"));
        // Once request returns, row 0 is marked O and the performance uses the IR sensor, so the
        // fixed WFS choice was kept through the run.
        Map<String, String> req = request(ps);
        assertEquals("1.28", req.get("SEQ.SKY.SEEING"));
        assertEquals("1.57", req.get("SEQ.SKY.THETA0"));
        assertEquals("1.5", req.get("SEQ.SKY.AIRMASS"));
        assertEquals("IR", req.get("SEQ.AOS.WFS"));
        // Choosing a WFS or lenslet value tags it FIXED, while the untouched dichroic stays FREE.
        assertEquals("FIXED", req.get("SEQ.AOS.WFSTAG"));
        assertEquals("7x7", req.get("SEQ.AOS.LENSLET"));
        assertEquals("FIXED", req.get("SEQ.AOS.LENSLETTAG"));
        assertEquals("FREE", req.get("SEQ.AOS.DICHTAG"));
        assertEquals("O", cell(ps, 0, 0));
        assertEquals("IR", ((JnpsPERFORMANCE_PANEL) get(ps, "performancePanel")).getPerformance().getWFSValue());

        click(get(win, "defaults"));
        answer("Yes");
        // Defaults, confirmed with Yes, sets the WFS, lenslet and dichroic tags back to FREE, and
        // row 0's mark changes from O to M.
        waitFor(() -> "FREE".equals(win.getAoConfig().getWFSTagValue()), "Defaults");
        assertEquals("FREE", win.getWFSValue());
        assertEquals("FREE", win.getAoConfig().getLensletTagValue());
        assertEquals("FREE", win.getAoConfig().getDichroicTagValue());
        assertEquals("M", cell(ps, 0, 0));
    }

    @Test(timeout = 120000)
    public void visAndLgsShowTheVisLensletBox() throws Exception {
        ps = start(true, true);
        JnpsAO_CONFIG_WIN win = get(ps, "aoConfigWin");
        click(menu(ps, "User Constraints..."));
        waitFor(win::isShowing, "the User Constraints window");
        JComboBox vis = get(win, "visLensletVal"), ir = get(win, "irLensletVal");
        for (String wfs : new String[] {"IR", "VIS", "LGS"}) {
            edt(() -> win.setWFSValue(wfs));
            // The VIS lenslet box shows for VIS and LGS and the IR box only for IR; the WFS name
            // labels a failing case.
            assertEquals(wfs, !wfs.equals("IR"), vis.isShowing());
            assertEquals(wfs, wfs.equals("IR"), ir.isShowing());
        }
        edt(() -> vis.setSelectedItem("7x7"));
        // With LGS, the last sensor set, the lenslet value comes from the VIS box.
        assertEquals("7x7", win.getLensletValue());
    }

    @Test(timeout = 120000)
    public void aFilterChangeAfterAnOptimizationAsksOnce() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        optimize(ps);
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        JComboBox filter = get(sp, "scienceFilterVal");
        JTextField wavelength = get(sp, "obsWavelengthVal");
        // Cancel changes restores Ks and keeps row 0 optimised; Modify target keeps H and marks
        // row 0 M.
        String[][] steps = {{"Cancel changes", "Ks", "O"}, {"Modify target", "H", "M"}};
        for (String[] step : steps) {
            // The change is queued with invokeLater because it opens a confirmation that waits for
            // an answer, which this thread then gives.
            javax.swing.SwingUtilities.invokeLater(() -> filter.setSelectedItem("H"));
            answer(step[0]);
            Thread.sleep(1000);
            // After a second no further dialog is open, so each change asks only once.
            assertNull(showing(javax.swing.JOptionPane.class));
            assertEquals(step[1], filter.getSelectedItem());
            assertEquals(step[1], sp.getScienceObject().getFilterValue());
            assertEquals(step[2], cell(ps, 0, 0));
        }
        assertEquals("1.660", wavelength.getText());
        assertEquals(1.66, sp.getScienceObject().getLambdaValue(), 1e-9);
    }

    @Test(timeout = 120000)
    public void objectsMenuNewTargetAndCopies() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");

        click(menu(ps, "Target -> Reference Object"));
        waitFor(() -> "NGC1068".equals(rp.getRefObjId()), "the copy to the reference");
        assertEquals("40.7", rp.getDataRASecond());
        assertEquals("48", rp.getDataDecSecond());
        // The copy to the reference takes the target's coordinates and flags that an optimisation
        // is needed.
        assertTrue(rp.optimRequired());

        edt(() -> { rp.setRefObjId("Star9"); rp.setDataRASecond("12.5"); });
        click(menu(ps, "Reference Object -> Target"));
        waitFor(() -> "Star9".equals(sp.getScObjId()), "the copy to the target");
        assertEquals("12.5", sp.getDataRASecond());

        click(menu(ps, "New Target"));
        waitFor(() -> sp.getScObjId().isEmpty(), "New Target");
        assertEquals("", sp.getDataRAHour());
        assertEquals("", sp.getDataDecSecond());
    }

    @Test(timeout = 120000)
    public void resetAllEmptiesTheListAndWorkingDirectoryMustExist() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        click(get(ps, "bResetAll"));
        answer("Reset All");
        Vector list = get(ps, "metaObjectList");
        waitFor(list::isEmpty, "Reset All");
        assertEquals(0, ((JnpsREF_OBJECT_PANEL) get(ps, "refObjectPanel")).getObjectTable().getObjectTable().getRowCount());

        JnpsPREFS prefs = get(ps, "userPreferences");
        String before = prefs.getWorkingDir();
        click(menu(ps, "Set working directory..."));
        input("/no/such/folder");
        // A folder that does not exist is refused with a message, and the working directory stays
        // as before.
        assertEquals("Directory '/no/such/folder' does not exist", answer("OK"));
        assertEquals(before, prefs.getWorkingDir());
    }

    @Test(timeout = 120000)
    public void optimizeChecksTheTargetLoadedFromASession() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        File f = saveSession(ps, "s.jnps");
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        edt(() -> sp.setScObjId("My Target"));

        click(menu(ps, "Load Session"));
        answer("Load session");
        choose(f);
        // Loading the session replaces the edited ID My Target with NGC1068, and the optimisation
        // then runs on the loaded target.
        waitFor(() -> "NGC1068".equals(sp.getScObjId()), "the loaded session");
        optimize(ps);
        assertEquals("O", cell(ps, 0, 0));
    }
}

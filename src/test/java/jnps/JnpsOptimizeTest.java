/*
 * Starts the program in web mode and, in one test, in local mode, then checks the lists filled at
 * start-up and what the Optimize button does with a registered reference. The cases are a reply
 * with no data, a successful run and its performance figures, and in local mode the errors for a
 * faint reference and an unmet minimum Strehl before a run that succeeds. Each test starts its own
 * window, and the tear-down closes it.
 */
package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Start-up against the stand-in server and the Optimize button, in web and local mode. */
public class JnpsOptimizeTest {

    private JnpsMAIN ps;

    @After
    public void tearDown() throws Exception {
        close(ps);
    }

    @Test(timeout = 120000)
    public void startFillsTheListsFromTheServer() throws Exception {
        ps = start(false, true);
        JComboBox filters = get(get(ps, "scienceObjectPanel"), "scienceFilterVal");
        JComboBox wfs = get(get(ps, "aoConfigWin"), "wfsVal");
        JComboBox seeing = get(get(ps, "obsConditionsPanel"), "seeingVal");
        // Seven science filters arrive with Ks selected, and the wavelength field is compared only
        // by its first four characters, 2.18.
        assertEquals(7, filters.getItemCount());
        assertEquals("Ks", filters.getSelectedItem());
        assertEquals("2.18", ((JTextField) get(get(ps, "scienceObjectPanel"), "obsWavelengthVal")).getText().substring(0, 4));
        assertEquals("FREE", wfs.getSelectedItem());
        assertEquals(5, wfs.getItemCount());
        assertEquals("0.8 arcsec", seeing.getSelectedItem());
        assertEquals("0.89", ((JTextField) get(get(ps, "obsConditionsPanel"), "axisSeeingVal")).getText());

        // lists of names and wavelengths that do not match leave a single "Free" filter
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        edt(sp::initEmptyFilterList);
        assertEquals("Free", filters.getSelectedItem());
        assertEquals("0.000", ((JTextField) get(sp, "obsWavelengthVal")).getText());
    }

    @Test(timeout = 120000)
    public void aReplyWithoutDataIsReportedAndUnlocksTheWindow() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        // Port 0 lets the system pick a free port; every path answers 200 with a body holding only
        // a content-type line and a blank line, so the reply carries no results.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "Content-type: text/plain\n\n".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            ((JnpsPREFS) get(ps, "userPreferences")).setServerHost("localhost:" + server.getAddress().getPort());
            click(get(ps, "bOptim"));
            assertTrue(answer("OK").startsWith("Could not retrieve results of optimization"));
            // After the failure the main window is enabled again and row 0 keeps an empty mark, so
            // no optimisation was recorded.
            assertTrue(ps.isEnabled());
            assertEquals("", cell(ps, 0, 0));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test(timeout = 120000)
    public void optimizeMarksTheRowAndShowsTheServersPerformance() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        assertEquals("9.18", cell(ps, 0, 2));
        optimize(ps);
        assertEquals("O", cell(ps, 0, 0));
        JnpsPERFORMANCE_PANEL pp = get(ps, "performancePanel");
        JnpsPERFORMANCE perf = pp.getPerformance();
        assertTrue(perf.getSrOffAxisValue() > 0 && perf.getSrOffAxisValue() < perf.getSrOnAxisValue());
        assertEquals(90.0, perf.getTransmissionValue(), 1e-9);
        assertEquals("90", ((JTextField) get(pp, "transVal")).getText());
        String shown = ((JTextField) get(pp, "srOffAxisVal")).getText();
        // Column 3 of the table holds the off-axis Strehl with at most one decimal, for example
        // 23.46 becomes 23.5, and it must match the performance panel's field.
        assertEquals(new java.text.DecimalFormat("#.#").format(perf.getSrOffAxisValue()), cell(ps, 0, 3));
        assertEquals(shown, cell(ps, 0, 3));
        assertEquals(64, perf.getNbPSFSampleOffAxis());
        assertEquals(114, perf.getNbEESampleOffAxis());
    }

    @Test(timeout = 180000)
    public void localModeReportsAFaintReferenceAndAnUnmetMinimumStrehl() throws Exception {
        ps = start(false, false);
        target(ps, "NGC1068");
        // A magnitude of 25 makes the reference too faint, so local mode answers with Error #1 and
        // row 0 stays unmarked.
        register(ps, "Faint", "41.0", "40", "25");
        click(get(ps, "bOptim"));
        assertTrue(answer("OK").startsWith("Error #1"));
        assertEquals("", cell(ps, 0, 0));

        JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");
        JTextField magVal = get(get(rp, "mvSpecTypePanel"), "magVal");
        edt(() -> magVal.setText("11"));
        click(get(rp, "updateObj"));
        // The panel's changed flag clears once Update has applied magnitude 11 to the object.
        waitFor(() -> !rp.isChanged(), "the update");
        JTextField minStrehl = get(get(ps, "scienceObjectPanel"), "minStrehlVal");
        edt(() -> minStrehl.setText("70"));
        click(get(ps, "bOptim"));
        String warning = answer("OK");
        // A minimum Strehl of 70 cannot be met, so a warning quoting 70.0 % comes back and the row
        // stays unmarked; the warning text serves as the failure message.
        assertTrue(warning, warning.startsWith("Warning") && warning.contains("70.0 %"));
        assertEquals("", cell(ps, 0, 0));

        // with no minimum the optimisation goes through, and Save PSF reads file:<psfDir>/<psfFile>
        edt(() -> minStrehl.setText("0"));
        optimize(ps);
        assertEquals("O", cell(ps, 0, 0));
        JnpsPERFORMANCE perf = ((JnpsPERFORMANCE_PANEL) get(ps, "performancePanel")).getPerformance();
        File saved = new File(System.getProperty("user.home"), "saved-local.fits");
        click(get(get(ps, "performanceWindow"), "bGetPsf"));
        choose(saved);
        byte[] server = Files.readAllBytes(new File(perf.getPsfDirectory(), perf.getPsfFilename()).toPath());
        waitFor(() -> saved.length() == server.length, "the saved PSF");
        assertArrayEquals(server, Files.readAllBytes(saved.toPath()));
    }
}

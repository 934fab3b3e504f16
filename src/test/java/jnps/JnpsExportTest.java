/*
 * Runs one web-mode optimisation for a registered reference before any test, then checks what that
 * optimisation feeds: the PSF window and its graph, the Save PSF copy of the server's FITS file,
 * the AO status fields, the ETC page saved as HTML, and the P2PP parameter file with its checksum.
 * The static fields hold the window, the performance it produced and the home folder where files
 * are saved, and every test in the class shares them. The window is closed only once, after the
 * last test.
 */
package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** What follows an optimisation in web mode: PSF window, Save PSF, AO status, ETC page, P2PP export. */
public class JnpsExportTest {

    private static JnpsMAIN ps;
    private static JnpsPERFORMANCE perf;
    private static File dir;

    @BeforeClass
    public static void optimise() throws Exception {
        ps = start(false, true);
        dir = new File(System.getProperty("user.home"));
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        optimize(ps);
        // The performance is read once here and compared by identity in the PSF test, so the graph
        // must hold this same object.
        perf = ((JnpsPERFORMANCE_PANEL) get(ps, "performancePanel")).getPerformance();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        close(ps);
    }

    @Test(timeout = 60000)
    public void psfWindowDrawsTheReplysOffAxisSamples() throws Exception {
        click(get(get(ps, "performancePanel"), "morePSF"));
        JnpsPERFORMANCE_WIN win = get(ps, "performanceWindow");
        waitFor(win::isShowing, "the PSF window");
        JnpsPSF_GRAPH graph = get(win, "graph");
        assertSame(perf, graph.perf);
        assertEquals(64, graph.perf.getNbPSFSampleOffAxis());
        // Sample 0 has a larger X value than sample 10, so the off-axis samples run in decreasing
        // X.
        assertTrue(graph.perf.getPsfOffAxisXValue(0) > graph.perf.getPsfOffAxisXValue(10));
        assertTrue(graph.isShowing());
    }

    @Test(timeout = 60000)
    public void savePsfCopiesTheServersFitsFile() throws Exception {
        JnpsPERFORMANCE_WIN win = get(ps, "performanceWindow");
        File saved = new File(dir, "saved-web.fits");
        click(get(win, "bGetPsf"));
        choose(saved);
        // The expected bytes come straight from the file the performance names, in its PSF
        // directory.
        byte[] server = Files.readAllBytes(new File(perf.getPsfDirectory(), perf.getPsfFilename()).toPath());
        // The copy is written after the chooser closes, so the test polls until the saved file
        // reaches the source length before comparing bytes.
        waitFor(() -> saved.length() == server.length, "the saved PSF");
        assertArrayEquals(server, Files.readAllBytes(saved.toPath()));
        // A FITS file is made of 2880-byte blocks, so a whole file has a length divisible by 2880.
        assertEquals(0, server.length % 2880);
    }

    @Test(timeout = 60000)
    public void aoStatusWindowShowsTheChosenConfiguration() throws Exception {
        JnpsAO_STATUS_WIN status = get(get(ps, "performancePanel"), "aoConfigStatus");
        click(get(get(ps, "performancePanel"), "moreAO"));
        waitFor(status::isShowing, "the AO status window");
        assertEquals("VIS", ((JTextField) get(status, "wfsVal")).getText());
        assertEquals("VIS", ((JTextField) get(status, "dichroicVal")).getText());
        assertEquals("14x14", ((JTextField) get(status, "lensletVal")).getText());
        assertEquals("NONE", ((JTextField) get(status, "visDensityVal")).getText());
        assertEquals(String.valueOf(perf.getSamplingFreqValue()), ((JTextField) get(status, "samplingFreqVal")).getText());
        assertEquals("BIN2", ((JTextField) get(status, "modeVal")).getText());
    }

    @Test(timeout = 60000)
    public void etcPageHoldsTheTargetAndTheStrehlFraction() throws Exception {
        File page = new File(dir, "etc.html");
        click(get(ps, "bCallETC"));
        saveAs(page);
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(html.contains("The target name is <font color=\"#0000FF\">NGC1068</font>"));
        // The page carries the on-axis Strehl as a fraction with at most four decimals; for
        // example 45.3 % gives 0.453.
        String fraction = new java.text.DecimalFormat("#.####").format(perf.getSrOnAxisValue() / 100.);
        assertTrue(fraction.startsWith("0."));
        assertTrue(html.contains("name=\"INS.NAOS.ONAXIS.STREHL.VALUE\" value=\"" + fraction + "\""));
        assertTrue(html.contains("INS.NAOS.PSF.VALUE.64\""));
        assertTrue(html.contains("INS.NAOS.PSF.AP.114\""));
    }

    @Test(timeout = 60000)
    public void p2ppChecksumIsTheCrcOfTheFileWithAnEmptyChecksum() throws Exception {
        File aocfg = new File(dir, "export.aocfg");
        click(get(ps, "bExpData"));
        saveAs(aocfg);
        String text = new String(Files.readAllBytes(aocfg.toPath()), StandardCharsets.ISO_8859_1);
        // Group 1 captures the digits of the stored checksum; group 0 is the whole key and quoted
        // value.
        Matcher m = Pattern.compile("PAF.CHCK.CHECKSUM \"(\\d+)\"").matcher(text);
        assertTrue(m.find());
        CRC32 crc = new CRC32();
        // The checksum is the CRC32 of the file with its value emptied to ""; ISO-8859-1 maps each
        // byte to one char and back, so the re-encoded text matches the file bytes apart from that
        // value.
        crc.update(text.replace(m.group(0), "PAF.CHCK.CHECKSUM \"\"").getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(Long.parseLong(m.group(1)), crc.getValue());
        assertTrue(text.contains("SEQ.ROBJ.NAME Ref1"));
        assertTrue(text.contains("SEQ.AOS.OPTIM     \"T\""));
    }
}

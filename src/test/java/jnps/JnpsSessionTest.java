/*
 * Round-trips sessions through File > Save Session and Load Session. The cases are a full session
 * with an optimised row and a binary, a hand-edited file with a galaxy, broadband magnitudes and
 * an unlisted background, a save and load under a comma-decimal locale, a file with a non-numeric
 * value, and a P2PP .aocfg export loaded back as a session. Each test opens its own window. After
 * each load the test polls the object list until it holds the expected number of rows.
 */
package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** File > Save Session and Load Session, with .jnps and .aocfg files. */
public class JnpsSessionTest {

    private JnpsMAIN ps;

    @After
    public void tearDown() throws Exception {
        close(ps);
    }

    private String text(File f) throws Exception {
        // ISO-8859-1 maps each byte to one char, so keys and values can be searched in the file as
        // written.
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    @Test(timeout = 120000)
    public void saveThenLoadKeepsEveryValue() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
        JComboBox filter = get(sp, "scienceFilterVal");
        JTextField lambda = get(sp, "obsWavelengthVal");
        edt(() -> {
            sp.setDataRAPropMot("0.012"); sp.setDataDecPropMot("-0.034");
            // A filter name outside the list and a wavelength of 3.5 set by hand must both survive
            // the round trip.
            filter.setSelectedItem("free");
            lambda.setText("3.5");
        });
        register(ps, "Ref1", "41.0", "40", "11");
        optimize(ps);
        assertEquals("O", cell(ps, 0, 0));
        // The server ID and the minimum Strehl are recorded after the optimisation so the loaded
        // values can be compared with them.
        String serverId = JnpsMAIN.getServerIdValue();
        Vector list = get(ps, "metaObjectList");
        double minStrehl = ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject().getMinStrehlValue();
        assertTrue(minStrehl > 0);

        JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");
        JComboBox morpho = get(rp, "morphologyVal");
        JnpsBINARY_PANEL binary = get(rp, "binaryPanel");
        edt(() -> morpho.setSelectedItem("Binary"));
        edt(() -> binary.setDataBinary("0.5", "0.3"));
        register(ps, "Bin1", "42.0", "30", "12");
        File first = saveSession(ps, "first.jnps");

        click(get(ps, "bResetAll"));
        answer("Reset All");
        // Clearing the ID shows that it comes back from the file rather than staying from before.
        JnpsMAIN.setServerIdValue("");
        click(menu(ps, "Load Session"));
        answer("Load session");
        choose(first);
        waitFor(() -> list.size() == 2, "the loaded session");

        JnpsSCIENCE_OBJECT sc = sp.getScienceObject();
        assertEquals("NGC1068", sc.getIDValue());
        // The RA is kept as hhmmss.s text, here 02h42m40.7s.
        assertEquals("024240.7", sc.getRAValue());
        assertEquals(0.012, sc.getPmRAValue(), 1e-12);
        assertEquals(-0.034, sc.getPmDecValue(), 1e-12);
        assertEquals("free", filter.getSelectedItem());
        assertEquals(3.5, Double.parseDouble(lambda.getText()), 1e-9);
        assertEquals(serverId, JnpsMAIN.getServerIdValue());
        assertEquals("O", cell(ps, 0, 0));
        assertEquals("Ref1", cell(ps, 0, 1));
        JnpsMETA_OBJECT bin = (JnpsMETA_OBJECT) list.elementAt(1);
        assertEquals("BINARY", bin.getRefObject().getMorphoTypeValue());
        assertEquals(0.3, bin.getRefObject().getFluxRatioValue(), 1e-12);
        assertEquals(0.5, bin.getRefObject().getAngularDistanceValue(), 1e-12);
        // Row 0 keeps its optimised flag and minimum Strehl after loading, so it is not marked for
        // a new optimisation.
        assertEquals(Boolean.TRUE, ((JnpsMETA_OBJECT) list.elementAt(0)).isOptimized());
        assertEquals(minStrehl, ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject().getMinStrehlValue(), 0);

        // a second round trip writes the same server id and flux ratio
        String again = text(saveSession(ps, "second.jnps"));
        // Each value is written as the key, two spaces, the quoted value and a semicolon.
        assertTrue(again.contains(JnpsMAIN.getServerIdKeyValue() + "  \"" + serverId + "\";"));
        assertTrue(again.contains("SEQ.ROBJ.FLUXRATIO 0.3"));
        assertTrue(again.contains("SEQ.TARG.FILTER  \"free\""));
        assertTrue(again.contains("SEQ.TARG.WLEN  \"3.5\""));
    }

    @Test(timeout = 120000)
    public void aGalaxyBroadbandMagnitudesAndAnUnlistedBackgroundKeepThroughSaveAndLoad() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Gal1", "41.0", "40", "11");
        File f = saveSession(ps, "galaxy.jnps");
        String saved = text(f);
        try (FileWriter w = new FileWriter(f)) {
            // The replacements set the visual background to 20.5, turn the point-like reference
            // into a galaxy with nucleus, bulge, King radius and ellipticity keys, and switch its
            // photometry to B to K magnitudes; a target string that is absent leaves the file
            // unchanged, and the checks below then fail.
            w.write(saved.replace("VISBCKG \"21.0\"", "VISBCKG \"20.5\"").replace("MORPHO POINT_LIKE", "MORPHO GALAXY, SEQ.ROBJ.NUCMAG 13.5, SEQ.ROBJ.BULGEMAG 15.0, "
                + "SEQ.ROBJ.KINGRADIUS 0.7, SEQ.ROBJ.ELLIPT 0.2").replace("PHOTTYPE MV_SPECTYPE", "PHOTTYPE BVRI_JHK, "
                + "SEQ.ROBJ.MAGB 14.1, SEQ.ROBJ.MAGV 13.6, SEQ.ROBJ.MAGR 13.2, SEQ.ROBJ.MAGI 12.9, SEQ.ROBJ.MAGJ 12.4, "
                + "SEQ.ROBJ.MAGH 12.0, SEQ.ROBJ.MAGK 11.8"));
        }
        // the hand-edited file, then the file the program writes from it
        Vector list = get(ps, "metaObjectList");
        // Pass 0 loads the edited file and pass 1 loads the file the program saved from it, so
        // both reading and writing must keep the values.
        for (int pass = 0; pass < 2; pass++) {
            resetAndLoad(ps, f);
            waitFor(() -> list.size() == 1, "the loaded session");
            JnpsREF_OBJECT gal = ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject();
            // The nucleus magnitude 13.5 is read back as M0 and the King radius 0.7 as R0.
            assertEquals(13.5, gal.getM0Value(), 0);
            assertEquals(0.7, gal.getR0Value(), 0);
            assertEquals(14.1, gal.getMagBValue(), 0);
            assertEquals(11.8, gal.getMagKValue(), 0);
            assertEquals(20.5, ((JnpsOBS_CONDITIONS_PANEL) get(ps, "obsConditionsPanel")).getObsConditions().getVisBckgValue(), 0);
            f = saveSession(ps, "galaxy" + pass + ".jnps");
        }
    }

    @Test(timeout = 120000)
    public void underACommaLocaleEveryNumberTheProgramWritesReadsBack() throws Exception {
        java.util.Locale old = java.util.Locale.getDefault();
        // The French locale formats numbers with a decimal comma, yet each value checked below
        // must use a dot; the finally block restores the old locale for later tests.
        java.util.Locale.setDefault(java.util.Locale.FRANCE);
        try {
            ps = start(false, true);
            target(ps, "NGC1068");
            register(ps, "Ref1", "41.0", "40", "11");
            JnpsSCIENCE_OBJECT_PANEL sp = get(ps, "scienceObjectPanel");
            edt(() -> sp.setDataRASecond("40.5"));
            Vector list = get(ps, "metaObjectList");
            assertEquals(10.97, ((JnpsMETA_OBJECT) list.elementAt(0)).getRefObject().getDistanceValue(), 0);
            JnpsREF_OBJECT_PANEL rp = get(ps, "refObjectPanel");
            click(get(rp, "duplicate"));
            waitFor(() -> list.size() == 2, "Duplicate");
            assertEquals("10.97", cell(ps, 1, 2));

            JComboBox airmass = get(get(ps, "obsConditionsPanel"), "airmassVal");
            JComboBox filter = get(sp, "scienceFilterVal");
            edt(() -> { airmass.setSelectedItem("1.5"); filter.setSelectedItem("J"); });
            edt(() -> rp.getObjectTable().getObjectTable().setRowSelectionInterval(0, 0));
            java.util.Map<String, String> req = request(ps);
            // The request carries the seeing for airmass 1.5 and the J filter's wavelength, both
            // written with a dot.
            assertEquals("1.02", req.get("SEQ.SKY.SEEING"));
            assertEquals("1.265", req.get("SEQ.TARG.WLEN"));
            File page = new File(System.getProperty("user.home"), "etc.html");
            click(get(ps, "bCallETC"));
            assertTrue(text(saveAs(page)).contains("name=\"INS.NAOS.ONAXIS.STREHL.VALUE\" value=\"0."));

            File f = saveSession(ps, "comma.jnps");
            resetAndLoad(ps, f);
            waitFor(() -> list.size() == 2, "the loaded session");
            // Loading the saved file restores both rows and keeps row 0 marked as optimised.
            assertEquals("O", cell(ps, 0, 0));
        } finally {
            java.util.Locale.setDefault(old);
        }
    }

    @Test(timeout = 120000)
    public void aDamagedFileIsRefused() throws Exception {
        ps = start(false, true);
        File bad = new File(System.getProperty("user.home"), "bad.jnps");
        try (FileWriter w = new FileWriter(bad)) {
            // The wavelength holds a word where a number is expected, so Load refuses the file
            // with a format message.
            w.write("SEQ.TARG.NAME  \"X\";\nSEQ.TARG.WLEN  \"two\";\n");
        }
        click(menu(ps, "Load Session"));
        choose(bad);
        assertEquals("Wrong file format or file corrupted!", answer("OK"));
    }

    @Test(timeout = 120000)
    public void anExportedParameterFileLoadsBackWithItsOptimisedObject() throws Exception {
        ps = start(false, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        optimize(ps);
        // Ref2 is registered but not optimised, and the loaded export holds only Ref1, marked as
        // optimised, together with the target.
        register(ps, "Ref2", "42.0", "30", "12");
        File aocfg = new File(System.getProperty("user.home"), "export.aocfg");
        click(get(ps, "bExpData"));
        answer("Export data");
        saveAs(aocfg);

        click(get(ps, "bResetAll"));
        answer("Reset All");
        click(menu(ps, "Load Session"));
        choose(aocfg);
        Vector list = get(ps, "metaObjectList");
        waitFor(() -> list.size() == 1, "the loaded file");
        assertEquals("O", cell(ps, 0, 0));
        assertEquals("Ref1", cell(ps, 0, 1));
        assertEquals("NGC1068", ((JnpsSCIENCE_OBJECT_PANEL) get(ps, "scienceObjectPanel")).getScienceObject().getIDValue());
    }
}

/*
 * Checks two refusals of the P2PP export: exporting before any optimisation, and exporting after
 * optimising with the WFS constraint set to SAME while the reference has no configuration ID. Each
 * refusal is read from the text of the message that appears.
 */
package jnps;

import static jnps.JnpsTestKit.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Export to P2PP refuses without an optimisation, and a SAME constraint without a reference configuration ID. */
public class JnpsExportRefusalTest {

    private JnpsMAIN ps;

    @After
    public void tearDown() throws Exception {
        close(ps);
    }

    @Test(timeout = 120000)
    public void exportRefusesWithoutOptimisationOrReferenceConfigurationId() throws Exception {
        ps = start(true, true);
        target(ps, "NGC1068");
        register(ps, "Ref1", "41.0", "40", "11");
        // exportData runs on its own thread so this thread stays free to dismiss the message it
        // raises; any exception from it is dropped.
        new Thread(() -> { try { call(ps, "exportData"); } catch (Exception e) { } }).start();
        assertTrue(answer("OK").startsWith("You have to optimize the AO configuration"));

        JnpsAO_CONFIG_WIN win = get(ps, "aoConfigWin");
        edt(() -> win.setWFSValue("SAME"));
        waitFor(() -> "SAME".equals(win.getAoConfig().getWFSTagValue()), "the SAME constraint");
        optimize(ps);
        assertEquals("O", cell(ps, 0, 0));
        click(get(ps, "bExpData"));
        assertTrue(answer("OK").startsWith("At least one user's constraint is set to SAME"));
    }
}

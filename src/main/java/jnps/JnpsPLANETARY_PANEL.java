package jnps;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is a JPanel that contains the source planetary values.
 * Presently, only the diameter is used (in arcsec).
 */
public class JnpsPLANETARY_PANEL extends JPanel {

    // for serializable classes
    private static final long serialVersionUID = -1162135556052527886L;

    // user inputs
    private JTextField diameterVal = new JTextField(5);

    // parent panel
    private JnpsREF_OBJECT_PANEL parentPanel = null;

    /**
     * This constructor builds the associated panel.
     */
    public JnpsPLANETARY_PANEL(JnpsREF_OBJECT_PANEL parentPanel) {

        // internal variables
        this.parentPanel = parentPanel;

        int hgap = 5, vgap = 5;
        JLabel diameterLabel = new JLabel("Diameter:", JLabel.RIGHT);
        JLabel unitLabel = new JLabel("arcsec", JLabel.LEFT);

        // build
        setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        add(diameterLabel);
        add(diameterVal);
        add(unitLabel);

        // tips
        diameterVal.setToolTipText("Apparent diameter of the disc-like object");

        // action listeners
        planetaryTextListener planetaryListener = new planetaryTextListener();
        // Any edit of the diameter, including setText from code, marks the parent panel as changed
        // and needing a new optimization.
        diameterVal.getDocument().addDocumentListener(planetaryListener);
    }


    /* ************************************************************************
     * JTextField Listener for new Object
     **************************************************************************/
    class planetaryTextListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e)  {
            parentPanel.setOptimRequired(true);
            parentPanel.setChanged(true);
        }
        public void removeUpdate(DocumentEvent e)  {
            parentPanel.setOptimRequired(true);
            parentPanel.setChanged(true);
        }
        /**
         * Plain text fields fire no attribute changes, so there is nothing to handle here.
         */
        public void changedUpdate(DocumentEvent e) {/* attribute changes are ignored */}
    }


    /**
     * This method resets panel values by default.
     */
    public void defaultValues() {

        // setText(null) empties the field; if it held text, this counts as an edit and sets the
        // parent flags.
        diameterVal.setText(null);
    }


    /**
     * Sets a new target diameter.
     */
    public void setDataDiameter(String diameter) {

        diameterVal.setText(diameter);
    }


    /**
     * gets data diameter
     */
    public String getDataDiameter() {
        // An empty field gives an empty string, never null.
        if (diameterVal.getText().length() != 0) return diameterVal.getText();
        else return "";
    }


    /**
     * This method set disabled all text fields
     */
     public void disabled() {diameterVal.setEditable(false);}


    /**
     * This method set enabled all text fields
     */
     public void enabled() {diameterVal.setEditable(true);}
}

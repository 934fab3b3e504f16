package jnps;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Entry panel for a binary object's separation and flux ratio. Edits are reported to the owning
 * reference-object panel.
 */
public class JnpsBINARY_PANEL extends JPanel{

  private static final long serialVersionUID = 5820745098726895773L;
  // entries for the binary panel
  private JTextField angularDistVal	= new JTextField(5);
  private JTextField fluxRatioVal	  = new JTextField(5);
  private JnpsREF_OBJECT_PANEL parentPanel = null;

  public JnpsBINARY_PANEL(JnpsREF_OBJECT_PANEL parentP) {
    parentPanel = parentP;
    int hgap = 5;
    int vgap = 5;
    JPanel separationPanel = new JPanel();
    JPanel fluxPanel       = new JPanel();

    JLabel separationLabel = new JLabel("Separation:",SwingConstants.RIGHT);
    JLabel fluxLabel       = new JLabel("Flux Ratio:",SwingConstants.RIGHT);
    JLabel arcsecLabel     = new JLabel("arcsec",SwingConstants.LEFT);

    separationPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
    separationPanel.add(separationLabel);
    separationPanel.add(angularDistVal);
    separationPanel.add(arcsecLabel);

    fluxPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
    fluxPanel.add(fluxLabel);
    fluxPanel.add(fluxRatioVal);

    setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    add(separationPanel);
    add(fluxPanel);

    angularDistVal.setToolTipText("Angular separation between components of the binary object");
    fluxRatioVal.setToolTipText("Flux ratio between components of the binary object");
    
    binaryTextListener listener = new binaryTextListener();
    angularDistVal.getDocument().addDocumentListener(listener);
    fluxRatioVal.getDocument().addDocumentListener(listener);

  }
  /**
   * Any insert or removal in either field marks the parent as changed and needing re-optimisation.
   * This also fires when text is set from code, for example by defaultValues or setDataBinary.
   * changedUpdate only reports attribute changes, so it is ignored.
   */
  class binaryTextListener implements DocumentListener {
    public void insertUpdate(DocumentEvent e){
      parentPanel.setOptimRequired(true);
      parentPanel.setChanged(true);
    }
    public void removeUpdate(DocumentEvent e){
      parentPanel.setOptimRequired(true);
      parentPanel.setChanged(true);
    }
    public void changedUpdate(DocumentEvent e){}
  }

  /**
    This method returns the binary panel to its default state ie,
    default values for field entries etc.
  */

  public void defaultValues() {
    // A null argument clears the field, which itself raises change events on the parent.
    angularDistVal.setText(null);
    fluxRatioVal.setText(null);
  }

  /**
    This method takes as arguments the values associated with this panel
    and sets them in their respective components.
  */

  public void setDataBinary(String arg1,String arg2) {
    angularDistVal.setText(arg1);
    fluxRatioVal.setText(arg2);
  }

  /**
    This method returns the angular distance of the object
    and returns it.
  */
    public String getDataAngularDistance() {
      // An empty field gives "", not null, unlike the galaxy nucleus and Gaussian panels.
      if(angularDistVal.getText().length() != 0)
        return(angularDistVal.getText());
      else
        return("");
    }

    /**
     This method returns the flux ratio of the object
     and returns it.
    */

    public String getDataFluxRatio() {
     if(fluxRatioVal.getText().length() != 0)
       return(fluxRatioVal.getText());
     else
       return("");
    }

    /**
     * Only editability is toggled, so the fields stay visible and keep their text.
     */
    public void disabled() {
      angularDistVal.setEditable(false);
      fluxRatioVal.setEditable(false);
    }

    public void enabled() {
      angularDistVal.setEditable(true);
      fluxRatioVal.setEditable(true);
    }

}

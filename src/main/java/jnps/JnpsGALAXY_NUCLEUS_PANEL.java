package jnps;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Galaxy nucleus entry panel; each getter returns null for an empty field.
 */
public class JnpsGALAXY_NUCLEUS_PANEL extends JPanel {

  private static final long serialVersionUID = -1807805583492775442L;
  //
  // the nucleus fields
  //
  private JTextField m0Val	 = new JTextField(5);
  private JTextField m3Val	 = new JTextField(5);
  private JTextField r0Val	 = new JTextField(5);
  private JTextField ellipticityVal = new JTextField(5);

  JnpsGALAXY_NUCLEUS_PANEL() {

      int hgap = 5;
      int vgap = 5;
      JPanel m0Panel		= new JPanel();
      JPanel m3Panel		= new JPanel();
      JPanel r0Panel		= new JPanel();
      JPanel ellipticityPanel = new JPanel();

      JLabel m0Label		  = new JLabel("m0");
      JLabel m3Label		  = new JLabel("m3");
      JLabel perSquareArcsecLabel = new JLabel("(per square arcsec)");
      JLabel r0Label              = new JLabel("r0");
      JLabel arcsecLabel	  = new JLabel("(arcsec)");
      JLabel ellipticityLabel     = new JLabel("e");

      // Layout the panels

      m0Panel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
      m3Panel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
      r0Panel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));
      ellipticityPanel.setLayout(new FlowLayout(FlowLayout.LEFT,hgap,vgap));

      // A single column with four rows, filled in the order of the adds below.
      setLayout(new GridLayout(4,1));

      m0Panel.add(m0Label);
      m0Panel.add(m0Val);

      m3Panel.add(m3Label);
      m3Panel.add(m3Val);
      m3Panel.add(perSquareArcsecLabel);

      r0Panel.add(r0Label);
      r0Panel.add(r0Val);
      r0Panel.add(arcsecLabel);

      ellipticityPanel.add(ellipticityLabel);
      ellipticityPanel.add(ellipticityVal);

      add(m0Panel);
      add(m3Panel);
      add(r0Panel);
      add(ellipticityPanel);
      setBorder(BorderFactory.createTitledBorder("Galaxy Nucleus"));
      setVisible(true);
    }
    /**
      Initialise all the fields in this panel with default values
    */
    public void defaultValues() {
      m0Val.setText(null);
      m3Val.setText(null);
      r0Val.setText(null);
      ellipticityVal.setText(null);
    }
    /**
      This method takes as arguments the values associated with this panel
      and sets them in their respective components.
    */

    public void setDataGalaxyNucleus(String arg1,String arg2,String arg3,
		      String arg4) {
      m0Val.setText(arg1);
      m3Val.setText(arg2);
      r0Val.setText(arg3);
      ellipticityVal.setText(arg4);
    }
    /**
      This method returns the value (string) as entered in the
      m0 field.
    */
    public String getDataM0() {
     // Empty text gives null, so callers must check for null before parsing.
     if(m0Val.getText().length() != 0)
       return(m0Val.getText());
     else
       return(null);
    }
    /**
      This method returns the value (string) as entered in the
      m3 field.
    */
    public String getDataM3() {
     if(m3Val.getText().length() != 0)
       return(m3Val.getText());
     else
       return(null);
    }
    /**
     This method returns the value (string) as entered in the
     r0 field.
    */
    public String getDataR0() {
     if(r0Val.getText().length() != 0)
       return(r0Val.getText());
     else
       return(null);
    }
    /**
      This method returns the value (string) as entered in the
      ellipticity field.
    */
    public String getDataEllipticity() {
     if(ellipticityVal.getText().length() != 0)
       return(ellipticityVal.getText());
     else
       return(null);
    }
}

/*
 * Shows a read-only, monospaced text table of tracking rows in a fixed-size window, with one UTC,
 * RA and DEC triple per line. showData builds the whole text from three parallel vectors and then
 * makes the window visible. The Dismiss button only hides the window, so the same window can be
 * filled and shown again.
 */
package jnps;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class JnpsTRACKING_TABLE_WIN extends JFrame implements ActionListener {


    private static final long serialVersionUID = 4305098194624521420L;

    private JButton dismiss = new JButton( "Dismiss" );
    private JTextArea trackingTableText = new JTextArea();
    private static String header = "** UTC **  ** RA **  ** DEC **";

    JnpsTRACKING_TABLE_WIN() {

	super ();

	setTitle( "Tracking Table Data" );

	trackingTableText.setLineWrap( true );
	trackingTableText.setWrapStyleWord( true );
	trackingTableText.setEditable( false );
	trackingTableText.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );

	JScrollPane textPanel = new JScrollPane( trackingTableText );
	textPanel.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
	textPanel.setPreferredSize( new Dimension( 300, 300 ) );
	textPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ), textPanel.getBorder() ) );

	JPanel buttons = new JPanel();
	buttons.add( dismiss );
	dismiss.setBackground( SystemColor.control );
	dismiss.addActionListener( this );
	dismiss.setAlignmentY( Component.CENTER_ALIGNMENT );

	getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.Y_AXIS ));
	getContentPane().add( textPanel );
	getContentPane().add( buttons );
	pack();
	setResizable(false);

    }

    public void actionPerformed( ActionEvent e ) {

	// Hiding keeps the frame and its text for the next showData call.
	if ( e.getSource()== dismiss ) {

	    setVisible( false );

	}
    }


    /**
     * utc, ra and dec are read at the same index up to utc.size(), so ra and dec need at least
     * that many elements. Each utc entry must be a String holding a number; otherwise the cast or
     * the parse throws.
     */
    public void showData( Vector utc, Vector ra, Vector dec, boolean toSpherical ) {

	int i;
	double vutc = 0.0d;
	double hr = 0.0d, min = 0.0d, sec = 0.0d;

	StringBuffer table = new StringBuffer( header + "\n" );

	int ngps = utc.size();

	// Pads to six integer digits and two decimals, so 5.5 prints as 000005.50 and packed times
	// line up in columns.
	DecimalFormat NumFormat = new DecimalFormat( "######.##" );
	NumFormat.setMinimumFractionDigits( 2 );
	NumFormat.setMaximumFractionDigits( 2 );
	NumFormat.setMinimumIntegerDigits( 6 );

	for ( i = 0; i < ngps; i++ ) {

	    vutc = Double.valueOf( ( String )utc.elementAt(i) ).doubleValue();

	    // convert to float notation in hms if requested
	    if ( toSpherical ) {

		// Splits a count of seconds: 45296.5 gives 12 h, 34 min and 56.5 s, which is packed below
		// as 123456.5.
		hr = Math.floor( vutc/3600.0 );
		min = Math.floor( (vutc - hr*3600.0)/60.0 );
		sec = vutc - hr*3600.0 - min*60.0;

		// Wraps the next day back to 0 h: a value of 86400 or more would otherwise print an hour
		// of 24 or more.
		if ( hr >= 24.0 ) {
		    hr -= 24.0;
		}

		if ( min == 60.0 ) {
		    min = 0.0;
		}

		vutc = hr*10000.0 + min*100.0 + sec;
	    }

	    table.append( NumFormat.format( vutc ) + "  " );
	    table.append( ra.elementAt(i).toString() + "  " );
	    table.append( dec.elementAt(i).toString() + "\n" );

	}

	trackingTableText.setText( table.toString() );
	setVisible( true );
    }
}

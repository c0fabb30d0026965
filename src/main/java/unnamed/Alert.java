/*
 * Holds one stock's price, bid, variation and volume limits plus action flags, and checks them
 * against the stock's quoted numbers. Settings enter through applyField, keyed by the fieldKeys
 * strings, or through the Properties constructor, which reads back what save wrote under the same
 * prefix. checkTriggers compares every set limit with the stock's slots, and logTrigger appends
 * each hit to a log shared by all alerts.
 */
package unnamed;

import com.branotia.qg.ptf.Stock;

import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class Alert implements Cloneable, Constants {
	public final Stock				stock;

	/**
	 * A value of 0 marks the Last, Bid and Volume limits as unset; getValue, save and
	 * checkTriggers skip such limits.
	 */
	public float					lowLast;
	/**
	 * Variation limits use Float.MIN_VALUE rather than 0 as the unset marker, so a variation limit
	 * of exactly 0 can be stored and checked.
	 */
	public float					lowVar = Float.MIN_VALUE;
	public float					lowBid;
	public float					highLast;
	public float					highVar = Float.MIN_VALUE;
	public float					highBid;
	public int						volume;

	/**
	 * Bit 1 is Notify, bit 2 Beep and bit 4 E-mail, so 5 means Notify and E-mail. Both
	 * constructors overwrite this initial value with defaultAction.
	 */
	public int						action = 1;

	/**
	 * New alerts start with this value, and every flag change in applyField copies that alert's
	 * whole action value here.
	 */
	public static int				defaultAction = 0;
	/**
	 * Order matters: indices 1 to 7 are the numeric limits looped over by the Properties
	 * constructor and save, logTrigger names a limit by the same index, and the last three are the
	 * flags.
	 */
	public static final String[] fieldKeys = {
		"Status",
		"Low_Last",
		"Low_Bid",
		"Low_Var_%",
		"High_Last",
		"High_Bid",
		"High_Var_%",
		"Volume",
		"Notify",
		"Beep",
		"E-mail"
	};

	public boolean triggered = false;
	public static final Vector log = new Vector();

	public Alert( Stock stock ) {
		this.stock = stock;
		action = defaultAction;
	}
	
	/**
	 * Each key found is removed from props. A non-numeric action value makes parseInt throw a
	 * NumberFormatException.
	 */
	public Alert( Stock stock, Properties props, String prefix ) {
		this( stock );
		// skip "Status", which is not a user setting, and the last three
		// items, which are kept in the action bits.
		for ( int i = 1; i < fieldKeys.length - 3; i++ ) {
			if ( props.containsKey( prefix + fieldKeys[ i ] ) ) {
				applyField( fieldKeys[ i ], props.remove( prefix + fieldKeys[ i ] ) );
			}
		}
		if ( props.containsKey( prefix + "action" ) ) {
			action = Integer.parseInt( ( String )props.remove( prefix + "action" ) );
		}
	}

	/**
	 * Unset limits write no key, so the Properties constructor leaves them unset on reload.
	 */
	public final void save( Properties p, String prefix ) {
		Object obj;
		for ( int i = 1; i < fieldKeys.length - 3; i++ ) {
			if ( ( obj = getValue( fieldKeys[ i ] ) ) != null ) { 
				p.put( prefix + fieldKeys[ i ], ( ( Measurement )obj ).value.toString() );
			}
		}
		p.put( prefix + "action", Integer.toString( action ) );
	}

	public final String toString() {
		return "Alert (" + stock + ") - ll:" + lowLast + ", lb:" + lowBid + ", lv:" + lowVar + ", hl:" + 
			highLast + ", hb:" + highBid + ", hv:" + highVar + ", vol:" + volume + ", act:" + action;
	}

	/**
	 * Keys are matched with ==, so a key must be the same String instance as the literal, such as
	 * a fieldKeys entry. Returns FALSE for a null value and null for an unknown key. A zero limit
	 * is not stored and returns FALSE. A nonzero limit is stored even when stock.addItem(this)
	 * returns false, but TRUE is returned only when it returns true.
	 */
	public final Object applyField( Object key, Object value ) {
		if ( value == null ) {
			return Boolean.FALSE;
		}
		boolean accepted = false;
		if ( key == "Low_Last" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != 0 ) {
				lowLast = nv;
				if ( nv != 0 ) {
					if ( stock.addItem( this ) ) {
						accepted = true;
					}
				}
			}
			return new Boolean( accepted );
		}
		if ( key == "Low_Bid" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != 0 ) {
				lowBid = nv;
				if ( nv != 0 ) {
					if ( stock.addItem( this ) ) {
						accepted = true;
					}
				}
			}
			return new Boolean( accepted );
		}
		if ( key == "Low_Var_%" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != Float.MIN_VALUE ) {
				lowVar = nv;
				if ( nv != Float.MIN_VALUE ) {
					if ( stock.addItem( this ) ) {
						accepted = true;
					}
				}
			}
			return new Boolean( accepted );
		}
		if ( key == "High_Last" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != 0 ) {
				highLast = nv;
				if ( nv != 0 ) {
					if ( stock.addItem( this ) ) {
						accepted = true;
					}
				}
			}
			return new Boolean( accepted );
		}
		if ( key == "High_Bid" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != 0 ) {
				highBid = nv;
				if ( nv != 0 ) {
					if ( stock.addItem( this ) ) {
						accepted = true;
					}
				}
			}
			return new Boolean( accepted );
		}
		if ( key == "High_Var_%" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != Float.MIN_VALUE ) {
				highVar = nv;
				if ( nv != Float.MIN_VALUE ) {
					if ( stock.addItem( this ) ) {
						accepted = true;
					}
				}
			}
			return new Boolean( accepted );
		}
		// Truncation comes after the zero check, so 0.5 passes the check, stores 0 and returns
		// FALSE.
		if ( key == "Volume" ) {
			float nv = new Measurement( value, -1L ).getNumber();
			if ( nv != 0 ) {
				volume = ( int )nv;
				if ( volume != 0 ) {
					if ( stock.addItem( this ) ) {
						return new Boolean( true );
					}
				}
			}
			return new Boolean( false );
		}
		if ( key == "Notify" ) {
			if ( ( ( Boolean )value ).booleanValue() ) {
				defaultAction = action |= 1;
			}
			else {
				defaultAction = action &= ~1;
			}
			return Boolean.TRUE;
		}
		if ( key == "Beep" ) {
			if ( ( ( Boolean )value ).booleanValue() ) {
				defaultAction = action |= 2;
			}
			else {
				defaultAction = action &= ~2;
			}
			return Boolean.TRUE;
		}
		// A veto of the change leaves the bit unset and only prints the stack trace; TRUE is still
		// returned.
		if ( key == "E-mail" ) {
			if ( ( ( Boolean )value ).booleanValue() ) {
				try {
					AppUtils.vetoSupport.fireVetoableChange( "alert.e-mail", null, "alert.e-mail" );
					defaultAction = action |= 4;
				} catch ( PropertyVetoException pve ) {
					pve.printStackTrace();
				}
			}
			else {
				defaultAction = action &= ~4;
			}
			return Boolean.TRUE;
		}
		return null;
	}

	/**
	 * alert indexes fieldKeys, so 1 gives "Low_Last". A vetoed "alert.log" change is only printed;
	 * the entry is already logged and is still returned.
	 */
	private final String logTrigger( int alert, Measurement actual, float limit ) {
		String entry = AppUtils.dateTimeFormat.format( new Date() ) + " -> " + stock + " - " + fieldKeys[ alert ] + " Alert - limit:" + limit + " actual:" + actual;
		log.addElement( entry );
		try {
			AppUtils.vetoSupport.fireVetoableChange( "alert.log", null, entry );
		} catch ( PropertyVetoException pve ) {
			pve.printStackTrace();
		}
		return entry;
	}

	public final Object getValue( Object key ) {
		if ( key == "Status" ) {
			return triggered ? "Triggered" : "Active";
		}
		if ( key == "Low_Last" ) {
			return ( lowLast != 0 ) ? new Measurement( new Float( lowLast ), -1L ) : null;
		}
		if ( key == "Low_Bid" ) {
			return ( lowBid != 0 ) ? new Measurement( new Float( lowBid ), -1L ) : null;
		}
		if ( key == "Low_Var_%" ) {
			return ( lowVar != Float.MIN_VALUE ) ? new Measurement( new Float( lowVar ), -1L ) : null;
		}
		if ( key == "High_Last" ) {
			return ( highLast != 0 ) ? new Measurement( new Float( highLast ), -1L ) : null;
		}
		if ( key == "High_Bid" ) {
			return ( highBid != 0 ) ? new Measurement( new Float( highBid ), -1L ) : null;
		}
		if ( key == "High_Var_%" ) {
			return ( highVar != Float.MIN_VALUE ) ? new Measurement( new Float( highVar ), -1L ) : null;
		}
		if ( key == "Volume" ) {
			return ( volume != 0 ) ? new Measurement( new Integer( volume ), -1L ) : null;
		}
		if ( key == "Notify" ) {
			return new Boolean( ( action & 1 ) != 0 );
		}
		if ( key == "Beep" ) {
			return new Boolean( ( action & 2 ) != 0 );
		}
		if ( key == "E-mail" ) {
			return new Boolean( ( action & 4 ) != 0 );
		}
		return null;
	}

	/**
	 * Object.clone copies fields shallowly, so the copy refers to the same Stock.
	 */
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	// Returns the logged trigger messages of every limit that is set and
	// exceeded by a quoted number; returns null when there is none.
	public final synchronized Vector checkTriggers() {
		// Comparisons are strict, so a quote equal to a limit never fires. Slot 1 is checked
		// against both Last limits, slot 2 against both Bid limits, slot 0 against both variation
		// limits and slot 5 against volume. A missing slot, or one reading Float.MIN_VALUE, is
		// skipped. Each call logs again for every limit still exceeded. Example: lowLast 10 with
		// slot 1 at 9.5 logs a Low_Last entry.
		Vector v = new Vector();
		Measurement m;
		if ( ( lowLast != 0 ) && ( ( m = ( Measurement )stock.getSlot( 1 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() < lowLast ) ) {
			v.addElement( logTrigger( 1, m, lowLast ) );
		}
		if ( ( lowBid != 0 ) && ( ( m = ( Measurement )stock.getSlot( 2 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() < lowBid ) ) {
			v.addElement( logTrigger( 2, m, lowBid ) );
		}
		if ( ( lowVar != Float.MIN_VALUE ) && ( ( m = ( Measurement )stock.getSlot( 0 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() < lowVar ) ) {
			v.addElement( logTrigger( 3, m, lowVar ) );
		}
		if ( ( highLast != 0 ) && ( ( m = ( Measurement )stock.getSlot( 1 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() > highLast ) ) {
			v.addElement( logTrigger( 4, m, highLast ) );
		}
		if ( ( highBid != 0 ) && ( ( m = ( Measurement )stock.getSlot( 2 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() > highBid ) ) {
			v.addElement( logTrigger( 5, m, highBid ) );
		}
		if ( ( highVar != Float.MIN_VALUE ) && ( ( m = ( Measurement )stock.getSlot( 0 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() > highVar ) ) {
			v.addElement( logTrigger( 6, m, highVar ) );
		}
		if ( ( volume != 0 ) && ( ( m = ( Measurement )stock.getSlot( 5 ) ) != null ) && ( m.getNumber() != Float.MIN_VALUE ) && ( m.getNumber() > volume ) ) {
			v.addElement( logTrigger( 7, m, volume ) );
		}
		return v.isEmpty() ? null : v;
	}
}

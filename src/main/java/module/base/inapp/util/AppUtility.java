/*
 * Static helpers and lookup enums. Most enums have a parse that matches a constant's name ignoring
 * case and returns null when the input is null or matches nothing. USER falls back to PASSENGER,
 * STATUS_PROGRESS falls back to NO_DATA, and MONTH maps a number to a short month name. The date
 * helpers format with the device's default time zone. Other helpers make a random token, send an
 * SMS, check for a connected network and broadcast a message for the UI to show.
 */
package module.base.inapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.gsm.SmsManager;

import com.mirelio.headsup.R;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class AppUtility
{

	public static final String TAG = "Charades Heads Up";

	// Other constants
	public static final int INT_STATUS_SUCCESS = 1;
	/**
	 * Success is 1 and each failure kind has its own negative code.
	 */
	public static final int INT_STATUS_FAILED_CLIENT = -11;
	public static final int INT_STATUS_FAILED_DOWNLOAD = -10;
	public static final int INT_STATUS_FAILED_IO = -12;
	public static final int INT_STATUS_FAILED_TIMEOUT = -13;
	
	/**
	 * Both durations are in milliseconds.
	 */
	public static final long A_MINUTE	= 60*1000;
	public static final long A_SECOND	= 1*1000;
	
	public enum PACKAGE
	{
		FREE,
		PREMIUM;
		
		/**
		 * The match ignores case, so "premium" gives PREMIUM, and "gold" or null gives null.
		 */
		public static final PACKAGE parse(String value)
		{
			PACKAGE item = null;
			if(value != null)
			{	
				for(PACKAGE i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
	}
	
	public enum FLAG
	{
		YES,
		NO;
		
		public static final FLAG parse(String value)
		{
			FLAG item = null;
			if(value != null)
			{	
				for(FLAG i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
		
	}
	
	public enum MONTH
	{
		Jan("1"),
		Feb("2"),
		Mar("3"),
		Apr("4"),
		May("5"),
		Jun("6"),
		Jul("7"),
		Aug("8"),
		Sep("9"),
		Oct("10"),
		Nov("11"),
		Dec("12")
		;
		
		String monthId;
		MONTH(String mon){
			monthId = mon;
		}
		
		public String getMonthId(){
			return monthId;
		}
		
		public String getMonthName(){
			return this.name();
		}
		/**
		 * monthId must not be null. A leading zero is ignored, so "03" is "Mar". An id matching no
		 * month yields "Jan".
		 */
		public static String parse(String monthId)
		{
			MONTH mon=Jan;
			for(MONTH m:MONTH.values())
			{
				// Only one leading zero is removed, so "3" and "03" both give Mar, while "003"
				// matches nothing and falls back to Jan.
				if(monthId.replaceFirst("^0", "").equalsIgnoreCase(m.getMonthId()))
				{	
					mon = m;
					break;
				}	
			}	
			return mon.getMonthName();
		}		
	}
	
	
	public static final String trimString(String value)
	{
		if(value==null)
		{
			return null;
		}
		else
		{
			// Strings over 20 characters are cut to 20 and get "..." added, so a 25-character
			// value comes back as 23 characters. Values of 20 characters or fewer come back
			// unchanged.
			return value.length()>20 ? value.substring(0,20)+"...":value;
		}
	}
	
	public enum CAB_TYPE
	{
		COMPACT,
		SEDAN,
		SUV;
		
		public static final CAB_TYPE parse(String value)
		{
			CAB_TYPE item = null;
			if(value != null)
			{	
				for(CAB_TYPE i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
	}
	
	public enum USER
	{
		PASSENGER("P", "Passenger"),
		CAB_OWNER("D", "Cab Owner");
		
		String userType, display;

		USER(String type, String disp)
		{
			userType = type;
			display = disp;
		}
		
		public String getType()
		{
			return userType;
		}
		
		public String getDisplay()
		{
			return display;
		}
		
		public static final USER parse(String value)
		{
			// Unlike the other parsers, a null or unknown name gives PASSENGER instead of null.
			USER item = PASSENGER;
			if(value != null)
			{	
				for(USER i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
		
		public static final USER parseFromType(String type)
		{
			// This matches the one-letter type code instead of the name, so "d" gives CAB_OWNER
			// and anything else gives PASSENGER.
			USER item = PASSENGER;
			if(type != null)
			{	
				for(USER i : values())
				{
					if(i.getType().equalsIgnoreCase(type))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
	}
	
	public enum INAPP_PRODUCTS
	{
		premium_categories;
		/**
		 * The product id is the constant's own name, "premium_categories".
		 */
		private String id=name();
		public String getProductId()
		{
			return id;
		}
		
		public static final INAPP_PRODUCTS parse(String value)
		{
			INAPP_PRODUCTS item = null;
			if(value != null)
			{	
				for(INAPP_PRODUCTS i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
	}
	
	public enum RIDE_LATER
	{
		CASHLESS("cashless corporate plan"),
		GROUP("group tour"),
		POOLING("car-pooling"),
		CUSTOM("custom package");
		
		String display;

		RIDE_LATER(String disp)
		{
			display = disp;
		}
		
		public String getDisplay()
		{
			return display;
		}
		
		public static final RIDE_LATER parse(String value)
		{
			// The match is against the constant name and not the display text, so "GROUP" gives
			// GROUP while "group tour" gives null.
			RIDE_LATER item = null;
			if(value != null)
			{	
				for(RIDE_LATER i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
	}
	
	public enum STATUS
	{
		PENDING("PENDING"),
		ACCEPTED("ACCEPTED"),
		EXPIRED("EXPIRED"),
		TRIP_STARTED("TRIP STARTED"),
		TRIP_CANCELLED("TRIP CANCELLED"),
		TRIP_COMPLETED("TRIP COMPLETED");
		
		String status;

		STATUS(String st)
		{
			status = st;
		}
		
		public String getStatus()
		{
			return status;
		}
		
		public static final STATUS parse(String value)
		{
			// The match is against the constant name and not the status text with its space, so
			// "trip_started" gives TRIP_STARTED while "TRIP STARTED" gives null.
			STATUS item = null;
			if(value != null)
			{	
				for(STATUS i : values())
				{
					if(i.name().equalsIgnoreCase(value))
					{
						item = i;
						break;
					}	
				}
			}	
			return item;
		}
	}
	
		public enum STATUS_PROGRESS
		{
			/**
			 * The codes do not follow declaration order. parse looks a constant up by its code, so
			 * parse(4) gives WAIT_SECONDS_15, and an unknown code such as 5 gives NO_DATA.
			 */
			ADD_TRIP(-2),
			TRIP_INITIATED(-3),
			SENT_ALL(-1),
			CONFIRMING_SLOT1(1),
			WAIT_SECONDS_15(4),
			CONFIRMING_SLOT2(2),
			CONFIRMED(3),
			WAIT_SECONDS_15_AFTER_SENT_ALL(6),
			NO_DATA(0);
			
			int code;
	
			STATUS_PROGRESS(int cd)
			{
				code = cd;
			}
			
			public int getCode()
			{
				return code;
			}
			
			public static final STATUS_PROGRESS parse(int code)
			{
				STATUS_PROGRESS item = NO_DATA;
				for(STATUS_PROGRESS i : values())
				{
					if(i.getCode() == code)
					{
						item = i;
						break;
					}
				}	
				
				return item;
			}
		}
	
	
	
	
	public static final String getDisplayDate(String date)
	{
		String dateFormat="";
		try
		{
			// Expects "yyyy-MM-dd" before the first space and returns the day, a dash and the
			// short month name, so a date part of yyyy-03-07 gives "07-Mar". A null input or one
			// with too few parts throws here; the error is logged and "" is returned.
			String[] dateSeperated = date.split(" ")[0].split("-");
			dateFormat =dateSeperated[2]+"-"+AppUtility.MONTH.parse(dateSeperated[1]);
		}
		catch(Exception e)
		{
			LogUtil.debug("Date Problem : "+date);
		}
		return dateFormat;
	}
		
	/**
	 * Gives the local date and time on a 24-hour clock; a new formatter is made on each call.
	 */
	public static final String getCurrentDate()
	{
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(cal.getTimeInMillis());
	}
	public static final String getCurrentDateOnly()
	{
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(cal.getTimeInMillis());
	}
	
	
	public static final String getCurrentDate(Calendar cal)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(cal.getTimeInMillis());
	}
	
	public static final String getCurrentDate(long time)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}
	

	
	public static final String generateToken()
	{
		SecureRandom random = new SecureRandom();
		// A random number with 35 bits, from 0 to 2^35−1, written in base 32 at 5 bits per digit,
		// is at most 7 characters of 0-9 and a-v. Leading zeros are dropped, so the token can be
		// shorter.
		return new BigInteger(35, random).toString(32);
	}
	
	public static final void sendTextMessage(Context mContext, String phoneNumber, String message) {
	    try
	    { 
	        // Any exception, such as a missing SMS permission, is swallowed, so the "SMS Sent!"
	        // broadcast goes out only when sending returns without throwing.
	        SmsManager sms = SmsManager.getDefault();
	        sms.sendTextMessage(phoneNumber, null, message, null, null);
	        displayMessage(mContext, "SMS Sent!");
	    }
	    catch(Exception e)
	    {
	    	
	    }
	}
	
	public static final boolean isInternetAvailable(Context context)
	{
	    ConnectivityManager connectivity = (ConnectivityManager) context
	                          .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null)
	    {
	        // Returns true at the first network found in the CONNECTED state. It returns false
	        // when the service or the list is missing or no network is connected.
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                    return true;
	            }
	        }
	 
	    }
	    return false;
	}
	
	/**
     * Notifies UI to display a message.
     * 
     * @param context
     *            application's context.
     * @param message
     *            message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // The action name and the extra key both come from string resources, so a receiver has to
        // register for that same action string to get the message.
        Intent intent = new Intent(context.getString(R.string.RECEIVER_DISPLAY_MESSAGE));
        intent.putExtra(context.getString(R.string.EXTRA_MESSAGE), message);
        context.sendBroadcast(intent);
    }
    
	
}

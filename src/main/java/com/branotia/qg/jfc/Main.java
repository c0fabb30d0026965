/*
 * Main starts the desktop program and saves its state on exit. In standalone mode, initialize()
 * creates a settings folder under the user's home directory, loads config.rc into the shared
 * settings and applies proxy settings. It then builds the quote list and restores per-quote values
 * from global.dat; in applet mode all file steps are skipped. shutdown() disposes open windows,
 * writes both files back through saveSettings, and exits the JVM unless running as an applet.
 */
package com.branotia.qg.jfc;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import unnamed.AboutDialog;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.QuoteItem;

public class Main implements Constants, ActionListener{
	public static QGList quoteList;
	public static void saveSettings(String secsymbol){
        if(AppUtils.hasApplet()) return;
		StringBuffer xbuf=new StringBuffer();
		// Each cached QuoteItem writes under the prefix "item.countryCode|", the same prefix
		// initialize() passes to loadProperties, so both places must build it identically.
		for(Enumeration enu=QuoteItem.cache.elements();enu.hasMoreElements();){
			QuoteItem qi=(QuoteItem)enu.nextElement();
			qi.appendTo(xbuf,qi+"."+Constants.COUNTRY_CODES[qi.market]+'|');
		}
		FileOutputStream fos=null;
		try{
			fos=new FileOutputStream(new File(AppUtils.cacheDir,"global.dat"));
			fos.write(xbuf.toString().getBytes());
		}catch(Exception ex){ ex.printStackTrace(); }
		finally{ try{ if(fos!=null) fos.close(); }catch(Exception ex){ ex.printStackTrace(); } }
		// drop stored credentials of accounts that are not marked to be saved
		for(Enumeration enu=AppUtils.settings.keys();enu.hasMoreElements();){
			String key=(String)enu.nextElement();
			// Boolean.valueOf returns false for anything but "true" in any case, so a ".save"
			// value such as "no" or "0" also wipes that account's stored login and password.
			if(key.endsWith(".save")&&!Boolean.valueOf(AppUtils.settings.getProperty(key))){
				// Strips the last dot-suffix, so "acct1.save" gives the account prefix "acct1".
				String accnt=key.substring(0,key.lastIndexOf('.'));
				AppUtils.settings.remove(accnt+".password");
				AppUtils.settings.remove(accnt+".login");
				AppUtils.settings.remove(accnt+".save");
			}
		}
		fos=null;
		try{
			fos=new FileOutputStream(new File(AppUtils.cacheDir,"config.rc"));
			AppUtils.settings.save(fos,AboutDialog.getHeader());
		}catch(Exception ex){ ex.printStackTrace(); }
		finally{ try{ if(fos!=null) fos.close(); }catch(Exception ex){ ex.printStackTrace(); } }
	}
	
	public static void saveSettings(){	saveSettings(null);	}
	
	public static final void shutdown(){
		try{
			// Counting down keeps the remaining indexes valid even if dispose() removes a window
			// from openWindows.
			for(int i=BaseWindow.openWindows.size()-1;i>=0;--i){
				((Window)BaseWindow.openWindows.elementAt(i)).dispose();
			}
			// Settings are saved after the windows close; the finally block exits even if saving
			// throws.
			saveSettings();
		}catch(Exception ex){ ex.printStackTrace(); }
		finally{ if(!AppUtils.hasApplet()) System.exit(0); }
	}
	
	public static void main(String[] args){
		try{
			new Main(null);
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	
	public final void initialize() throws Exception{
		if(AppUtils.hasApplet()) System.out.println("I am an Applet!");
		else{
			AppUtils.cacheDir=new File(System.getProperty("user.home"),".QuoteGrabber2");
			if(!AppUtils.cacheDir.exists()) AppUtils.cacheDir.mkdirs();
			AppUtils.dataDir=new File(AppUtils.cacheDir,"cache");
			if(!AppUtils.dataDir.exists()) AppUtils.dataDir.mkdirs();
			final File f=new File(AppUtils.cacheDir,"config.rc");
			if(f.exists()&&f.canRead()){
				FileInputStream fis=new FileInputStream(f);
				AppUtils.settings.load(fis);
				fis.close();
			}
			AppUtils.isRegistered();
			AppUtils.applyProxySettings();
		}
		// global.dat is applied only to the items in QuoteItem.cache at this point, after the
		// quote list is built.
		quoteList=new QGList(this);
		if(!AppUtils.hasApplet()){
			final File f=new File(AppUtils.cacheDir,"global.dat");
			if(f.exists()&&f.canRead()){
				Properties props=new Properties();
				FileInputStream fis=new FileInputStream(f);
				props.load(fis);
				fis.close();
				for(Enumeration enu=QuoteItem.cache.elements();enu.hasMoreElements();){
					QuoteItem qi=(QuoteItem)enu.nextElement();
					qi.loadProperties(props,qi+"."+Constants.COUNTRY_CODES[qi.market]+'|');
				}
			}

			// validKey is read after the isRegistered() call above.
			if(!AppUtils.validKey) JOptionPane.showMessageDialog(null,"You are using a shareware version of the QuoteGrabber\nwhich can only save one portfolio between sessions\nTo upgrade to a fully-functional version please visit\nhttp://www.vendor.example/quote/registration.html\nto purchase a personal license.","Unregistered Shareware Version",JOptionPane.INFORMATION_MESSAGE);
		}
	}
	public final void actionPerformed(final ActionEvent ae){
		// A "timeout" event must carry a Thread as its source, or the cast throws
		// ClassCastException.
		if("Quit".equals(ae.getActionCommand())) shutdown();
		else if("timeout".equals(ae.getActionCommand())) ((Thread)ae.getSource()).interrupt();
 	}
	public Main(JApplet applet) throws Exception {
		super();
		// The applet must be stored before initialize(), since hasApplet() there chooses between
		// the file-based and applet paths.
		AppUtils.applet=applet;
		initialize();
	}
}

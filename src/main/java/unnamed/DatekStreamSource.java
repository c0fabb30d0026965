/*
 * Streams live quotes over one long-lived connection and writes each record into the matching
 * QuoteItem. run fails with an unauthorized HTTPException unless both the login and the password
 * settings exist, and it sends buildUrl's login, encoded password and symbol list. It then reads
 * typed binary records until the number of symbols changes or drops to zero, and reconnects with
 * the new list. An 'S' record sets the item's fields and notifies its observers, while a 'D'
 * record ends the thread through handleError.
 */
package unnamed;

import com.branotia.qg.util.HTTPException;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Observer;

public class DatekStreamSource extends QuoteSource implements Runnable {
  public final void run() {
    DataInputStream dataStream = null;
    try {
      if (!AppUtils.settings.containsKey("datek.login") ||
          !AppUtils.settings.containsKey("datek.password")) throw
            new HTTPException("Datek", HttpURLConnection.HTTP_UNAUTHORIZED);
    
      while (symbols.size()>0) {
        dataStream = new DataInputStream(
          AppUtils.openConnection(new URL(buildUrl()), observer, Constants.STREAMER_HEADERS));
    
        // Leaves the inner loop when a symbol is added or removed, so the outer loop reopens the
        // stream with the new list.
        for (int numSymbols = symbols.size();numSymbols==symbols.size() && symbols.size()>0;) {
          int b = dataStream.readByte();

          switch (b) {
            case 'S':
              String symbol = dataStream.readUTF();

              long timestamp = System.currentTimeMillis();
              QuoteItem item = super.findQuote(symbol.toUpperCase());
              if (item == null) {
                // 53 is the byte count of every field read below for a known symbol, so skipping
                // it keeps the stream aligned on the next record.
                dataStream.skipBytes(53); // the rest of the record
                break;
              }

              float value = dataStream.readFloat();
              item.setField(2, new Float(value),timestamp);
              value = dataStream.readFloat();
              item.setField(3, new Float(value),timestamp);
              float last = dataStream.readFloat();
              item.setField(1, new Float(last),timestamp);
              float change = dataStream.readFloat();
              item.setField(4, new Float(change),timestamp);

              // Equals change/last*100: last 50 and change 2 give (52/50-1)*100 = 4; a zero last
              // gives 0 instead of dividing by zero.
              item.setField(0,
                new Float(last==0 ? 0 : ((last + change)/last - 1)*100),timestamp);
              
              // Two shorts are joined as "a × b" into a single text field.
              item.setField(10, new StringBuffer(String.valueOf(new Integer(dataStream.readShort()))).append(" × ").append(new Integer(dataStream.readShort())).toString(), timestamp);
              // skip unused fields
              dataStream.readByte(); 
              dataStream.readByte(); 
              int volume = (int)dataStream.readLong();
              item.setField(5, new Integer(volume),timestamp);
              dataStream.readShort();
              dataStream.readFloat();
              // The mask reads the short as unsigned, giving 0 to 65535 seconds, and 1000L turns
              // it into long milliseconds for Date.
              int time = dataStream.readShort() & 0xFFFF;
              item.setField(6, new Date(time*1000L),timestamp);
              dataStream.readShort();
              value = dataStream.readFloat();
              item.setField(9, new Float(value),timestamp);
              value = dataStream.readFloat();
              item.setField(8, new Float(value),timestamp);
              dataStream.readChar();
              dataStream.readBoolean();
              dataStream.readBoolean();
              dataStream.readBoolean();

              observer.update(null, "Updating table data..");

              item.setChanged();
              item.notifyObservers(item);
              break;
            case 'D':
              String errorDetails = dataStream.readUTF();
              System.out.println(new StringBuffer("case 'D':").append(errorDetails).toString());
              // A 'D' record throws, leaving both loops, so the catch closes the stream and
              // reports the error.
              throw new HTTPException("Datek", HttpURLConnection.HTTP_UNAUTHORIZED);
            case 'M':
              byte eid = dataStream.readByte();
              System.out.print(new StringBuffer("case M:").append(eid).toString());
              String s2 = AppUtils.readString(dataStream);
              System.out.print(new StringBuffer("s2:").append(s2).toString());
              String s3 = AppUtils.readString(dataStream);
              System.out.println(new StringBuffer("s3:").append(s3).toString());
              break;
            case 'H':
              break;
            default:
              System.out.println(new StringBuffer("Uncaught byte:").append(b).append(" ").append((char)b).toString());
          }
        }
        dataStream.close();
      }
    }
    catch (Exception e) {
      try {
        // Closes the stream left open by the throw, ignoring a second failure, before handleError.
        if (dataStream != null) dataStream.close();
      } catch (IOException x) {}
      DataSource.handleError(e, this);
    }
  }

  public final String buildUrl() {
    // Fields are '+'-separated: login, the Base64 of the password's bytes in the default charset,
    // then the symbol list from QuoteSource.buildUrl.
    return new StringBuffer("http://streamerdata.datek.com/DATA+")
      .append(AppUtils.settings.getProperty("datek.login"))
      .append('+')
      .append(Base64.encode(AppUtils.settings.getProperty("datek.password").getBytes()))
      .append('+')
      .append(super.buildUrl())
      .toString();
  }

  public DatekStreamSource(Observer observer) {
    super(observer, 11);
    // Up to 40 symbols share one stream.
    maxSymbols = 40;
  }
}

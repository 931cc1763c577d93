import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPager {
	   /**
	    * drawPage sets this to null after drawing, so each arrangeString call starts from an empty
	    * Vector.
	    */
	   private static Vector lines;
	   private static int x;
	   private static int savedSplit;
	   /**
	    * The previous break index, kept across lines and calls as the first guess for the next
	    * width search.
	    */
	   private static int lastSplit = 1;
	   /**
	    * +1 grows the candidate line and -1 shrinks it, chosen by whether the guess already
	    * overflows.
	    */
	   private static int direction = 0;
	   private static String text;
	   private static int pageCount = 0;
	   public static int currentPage;

	   /**
	    * A newline ends a line when the text before it fits; otherwise a width search finds the
	    * longest fitting prefix, then backs up to just after a break character. Any exception
	    * stops wrapping and returns the lines built so far.
	    */
	   private static Vector arrangeString(String str, BitmapFont font, int maxWidth, String breakChars) {
	      if(lines == null) {
	         lines = new Vector();
	      }

	      text = str;

	      try {
	         while(!text.equals("")) {
	            // A newline at index 0 is not taken as a break point; the width search runs from
	            // the start of the text.
	            x = text.indexOf("\n");
	            if(x > 0 && font.stringWidth(text.substring(0, x)) > maxWidth) {
	               x = -1;
	            }

	            if(x == -1) {
	               if(font.stringWidth(text) <= maxWidth) {
	                  x = text.length();
	               } else {
	                  // The guess starts from lastSplit, capped at length - 1 so the x + 1 check
	                  // below stays in range.
	                  x = lastSplit < text.length() ? lastSplit : text.length() - 1;
	                  if(font.stringWidth(text.substring(0, x)) > maxWidth) {
	                     direction = -1;
	                  } else {
	                     direction = 1;
	                  }

	                  if(x < text.length()) {
	                     // Stops where the first x characters fit and the first x + 1 do not: if 7
	                     // characters measure 45 and 8 measure 52 with maxWidth 50, x ends at 7.
	                     while(font.stringWidth(text.substring(0, x)) > maxWidth || font.stringWidth(text.substring(0, x + 1)) <= maxWidth) {
	                        x += direction;
	                        if(x == text.length()) {
	                           break;
	                        }
	                     }
	                  }
	               }

	               // Backs up until the character before x is a break character, which stays on
	               // this line. "hello world" split at 8 backs up to 6, giving "hello " and
	               // "world". With no break character, the split stays mid-word at savedSplit.
	               if(!breakChars.equals("")) {
	                  savedSplit = x;
	                  if(x < text.length()) {
	                     while(breakChars.indexOf(text.substring(x - 1, x)) == -1) {
	                        --x;
	                        if(x == 0) {
	                           x = savedSplit;
	                           break;
	                        }
	                     }
	                  }
	               }
	            }

	            lastSplit = x;
	            lines.addElement(text.substring(0, x));
	            if(x == text.length()) {
	               text = "";
	            } else {
	               text = text.substring(x);
	               // A newline right after the break is dropped so the next line does not start
	               // with it.
	               if(text.substring(0, 1).equals("\n")) {
	                  text = text.substring(1);
	               }
	            }
	         }
	      } catch (Exception e) {
	         System.out.println("getSubsection:" + e);
	      }

	      return lines;
	   }

	   public static void drawPage(Graphics g, String text, int y, int linesPerPage, int reserved, int width, BitmapFont font, int x, int color) { 
	      lines = arrangeString(text, font, width, " ,.?!");
	      // Ceiling division: 7 lines at 3 per page give 3 pages.
	      if(lines.size() % linesPerPage == 0) {
	         pageCount = lines.size() / linesPerPage;
	      } else {
	         pageCount = lines.size() / linesPerPage + 1;
	      }

	      if(currentPage < 1) {
	         currentPage = 1;
	      }

	      if(currentPage > pageCount) {
	         currentPage = pageCount;
	      }

	      // Walks the lines of currentPage only, e.g. indices 3..5 for page 2 at 3 per page, drawn
	      // at y, y + 20 and y + 40. It stops early at the last line.
	      for(int lineIndex = currentPage * linesPerPage - linesPerPage; lineIndex < currentPage * linesPerPage; ++lineIndex) {
	         if(text != null) {
	            font.draw(g, (String)lines.elementAt(lineIndex), GameText.textX, y + (lineIndex - currentPage * linesPerPage + linesPerPage) * 20, Graphics.HCENTER | Graphics.TOP); 
	         }

	         if(lineIndex == lines.size() - 1) {
	            break;
	         }
	      }

	      if(lines != null) {
	         lines = null;
	      }

	      // Page arrows: down on the first page, up on the last, both in between
	      g.setColor(color);
	      // Arrows sit one row below the last line slot, at y + 20 * linesPerPage, centred on
	      // GameText.textX - 3. A single page gets none, and rows narrow from 7 pixels to 1 toward
	      // the tip.
	      if(currentPage == 1 && pageCount != 1) {
	         g.drawLine(GameText.textX - 3 - 3, y + 20 * (linesPerPage - 1) + 20, GameText.textX - 3 + 3, y + 20 * (linesPerPage - 1) + 20);
	         g.drawLine(GameText.textX - 3 - 2, y + 20 * (linesPerPage - 1) + 20 + 1, GameText.textX - 3 + 2, y + 20 * (linesPerPage - 1) + 20 + 1);
	         g.drawLine(GameText.textX - 3 - 1, y + 20 * (linesPerPage - 1) + 20 + 2, GameText.textX - 3 + 1, y + 20 * (linesPerPage - 1) + 20 + 2);
	         g.drawLine(GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 + 3, GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 + 3);
	      } else if(currentPage == pageCount && pageCount != 1) {
	         g.drawLine(GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 - 1, GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 - 1);
	         g.drawLine(GameText.textX - 3 - 1, y + 20 * (linesPerPage - 1) + 20, GameText.textX - 3 + 1, y + 20 * (linesPerPage - 1) + 20);
	         g.drawLine(GameText.textX - 3 - 2, y + 20 * (linesPerPage - 1) + 20 + 1, GameText.textX - 3 + 2, y + 20 * (linesPerPage - 1) + 20 + 1);
	         g.drawLine(GameText.textX - 3 - 3, y + 20 * (linesPerPage - 1) + 20 + 2, GameText.textX - 3 + 3, y + 20 * (linesPerPage - 1) + 20 + 2);
	      } else if(pageCount != 1) {
	         // A middle page draws an up triangle whose tip is 3 rows above the base, then a down
	         // triangle starting 2 rows below it.
	         g.drawLine(GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 - 3, GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 - 3);
	         g.drawLine(GameText.textX - 3 - 1, y + 20 * (linesPerPage - 1) + 20 - 2, GameText.textX - 3 + 1, y + 20 * (linesPerPage - 1) + 20 - 2);
	         g.drawLine(GameText.textX - 3 - 2, y + 20 * (linesPerPage - 1) + 20 - 1, GameText.textX - 3 + 2, y + 20 * (linesPerPage - 1) + 20 - 1);
	         g.drawLine(GameText.textX - 3 - 3, y + 20 * (linesPerPage - 1) + 20, GameText.textX - 3 + 3, y + 20 * (linesPerPage - 1) + 20);
	         g.drawLine(GameText.textX - 3 - 3, y + 20 * (linesPerPage - 1) + 20 + 2, GameText.textX - 3 + 3, y + 20 * (linesPerPage - 1) + 20 + 2);
	         g.drawLine(GameText.textX - 3 - 2, y + 20 * (linesPerPage - 1) + 20 + 3, GameText.textX - 3 + 2, y + 20 * (linesPerPage - 1) + 20 + 3);
	         g.drawLine(GameText.textX - 3 - 1, y + 20 * (linesPerPage - 1) + 20 + 4, GameText.textX - 3 + 1, y + 20 * (linesPerPage - 1) + 20 + 4);
	         g.drawLine(GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 + 5, GameText.textX - 3, y + 20 * (linesPerPage - 1) + 20 + 5);
	      }

	   }
	}

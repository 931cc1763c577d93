/*
 * Draws text from bitmap font sheets by clipping the graphics context to one glyph cell and then
 * drawing the whole sheet shifted so that the wanted glyph lands at the pen position. The static
 * initialiser builds the lowercase offset and width tables when the class loads. loadImages sets
 * the letter spacing and loads two sheets. drawText draws with whichever sheet the caller passes,
 * can centre the string first, walks it one character at a time, and restores the caller's clip at
 * the end.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont2
{
  /**
   * The two sheets loaded by loadImages; each is null until then, or if its load fails.
   */
  public static Image fontImage1;
  public static Image fontImage2;
  // the gap in pixels between lowercase letters
  private static int spacing;
  /**
   * X position in the sheet of each lowercase glyph, indexed by the character minus 'a'.
   */
  private static int[] letterOffsets;
  /**
   * Pixel width of each lowercase glyph, used as both the clip width and the pen advance.
   */
  private static int[] letterWidths;

  static
  {
    // alternative glyph tables, never used
    int[] _altLetterWidths = {6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5,
      5, 5, 5, 5, 5, 5, 5, 5, 5};
    // Each entry is the previous offset plus the previous width (8 + 5 = 53 at index 9),
    // restarting from zero at index 26.
    int[] _altLetterOffsets = new int[41];
    _altLetterOffsets[1] = 6;
    _altLetterOffsets[2] = 12;
    _altLetterOffsets[3] = 18;
    _altLetterOffsets[4] = 24;
    _altLetterOffsets[5] = 30;
    _altLetterOffsets[6] = 36;
    _altLetterOffsets[7] = 42;
    _altLetterOffsets[8] = 48;
    _altLetterOffsets[9] = 53;
    _altLetterOffsets[10] = 56;
    _altLetterOffsets[11] = 61;
    _altLetterOffsets[12] = 66;
    _altLetterOffsets[13] = 73;
    _altLetterOffsets[14] = 78;
    _altLetterOffsets[15] = 84;
    _altLetterOffsets[16] = 90;
    _altLetterOffsets[17] = 96;
    _altLetterOffsets[18] = 102;
    _altLetterOffsets[19] = 108;
    _altLetterOffsets[20] = 113;
    _altLetterOffsets[21] = 119;
    _altLetterOffsets[22] = 125;
    _altLetterOffsets[23] = 132;
    _altLetterOffsets[24] = 139;
    _altLetterOffsets[25] = 146;
    _altLetterOffsets[27] = 5;
    _altLetterOffsets[28] = 6;
    _altLetterOffsets[29] = 11;
    _altLetterOffsets[30] = 16;
    _altLetterOffsets[31] = 21;
    _altLetterOffsets[32] = 26;
    _altLetterOffsets[33] = 31;
    _altLetterOffsets[34] = 36;
    _altLetterOffsets[35] = 41;
    _altLetterOffsets[36] = 46;
    _altLetterOffsets[37] = 51;
    _altLetterOffsets[38] = 56;
    _altLetterOffsets[39] = 61;
    _altLetterOffsets[40] = 66;

    // Glyphs are packed without gaps: offsets[i] = offsets[i-1] + letterWidths[i-1], so 'f' at 30
    // with width 4 puts 'g' at 34; index 0 keeps the default 0. Changing one width means shifting
    // every later offset.
    int[] _letterOffsets = new int[26];
    _letterOffsets[1] = 6;
    _letterOffsets[2] = 12;
    _letterOffsets[3] = 18;
    _letterOffsets[4] = 24;
    _letterOffsets[5] = 30;
    _letterOffsets[6] = 34;
    _letterOffsets[7] = 40;
    _letterOffsets[8] = 46;
    _letterOffsets[9] = 49;
    _letterOffsets[10] = 52;
    _letterOffsets[11] = 58;
    _letterOffsets[12] = 62;
    _letterOffsets[13] = 69;
    _letterOffsets[14] = 74;
    _letterOffsets[15] = 80;
    _letterOffsets[16] = 86;
    _letterOffsets[17] = 92;
    _letterOffsets[18] = 96;
    _letterOffsets[19] = 101;
    _letterOffsets[20] = 105;
    _letterOffsets[21] = 110;
    _letterOffsets[22] = 116;
    _letterOffsets[23] = 123;
    _letterOffsets[24] = 129;
    _letterOffsets[25] = 135;
    letterOffsets = _letterOffsets;

    letterWidths = new int[]{6, 6, 6, 6, 6, 4, 6, 6, 3, 3, 6, 4, 7, 5, 6, 6, 6, 4, 5, 4, 5, 6, 7, 6, 6, 6};
  }

  /**
   * Loads the sheets as resources; a failure is only printed, so if the second load throws,
   * fontImage1 stays set and fontImage2 stays null.
   */
  static void loadImages()
  {
    spacing = 1;
    try
    {
      fontImage1 = Image.createImage("/text/gametext1.png");
      fontImage2 = Image.createImage("/text/gametext2.png");
      return;
    }
    catch (Exception ex)
    {
      System.out.println("Exception while loading font images...");
    }
  }

  /**
   * Only anchor equal to LEFT|TOP changes placement, by centring on outputX; any other value draws
   * rightward from outputX. outputY is the top of the glyph cells.
   */
  static void drawText(Graphics g, String outputString, int outputX, 
    int outputY, int anchor, Image fontImage)
  {
    int letterToDrawWidth;           // the width of the letter to output
    int outputLength = outputString.length();
    // Saved because every glyph replaces the clip; the saved values are put back after the loop.
    int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();

    // centre the text horizontally around outputX
    if (anchor == (Graphics.LEFT | Graphics.TOP))
    {
      // Measuring pass: digits and unlisted characters count 5, space 4, lowercase its table
      // width, plus one spacing between each pair. For example, "ab" gives 6 + 6 + 1 = 13, and
      // outputX moves left by 13 / 2 = 6.
      int actualWidth = 0;
      for (int c = 0; c < outputString.length(); c++)
      {
        String len = outputString;
        char cur = ' ';
        cur = len.charAt(c);
        if ((cur >= '0') && (cur <= '9'))
        {
          letterToDrawWidth = 5;
          actualWidth += letterToDrawWidth;
        }
        else if (cur == ' ')
        {
          actualWidth += 4;
        }
        else if ((cur >= 'a') && (cur <= 'z'))
        {
          int i = outputString.charAt(c) - 'a';
          actualWidth += letterWidths[i];
        } else
        {
          actualWidth += 5;
        }
      }
      actualWidth += (outputString.length() - 1) * spacing;
      outputX -= actualWidth / 2;
    }

    for(int c = 0; c < outputLength; c++)
    {

    char cur = ' ';
    cur = outputString.charAt(c);
    // Digits sit in the sheet row at y 10, 6 px apart; for '3' the sheet is shifted left 18, so
    // columns 18 to 22 show through the 5x9 clip.
    if((cur>='0') && (cur<='9'))
    {
     g.setClip(outputX, outputY, 5, 9);
     g.drawImage(fontImage, outputX-(cur-'0')*6, outputY-10, 0);
     outputX += 6;
    
      }
    else if(cur>64 && cur <91)
    {
        // 'A' to 'Z' use row 0 at column (letter index) * 6, so 'C' comes from x 12.
        g.setClip(outputX, outputY, 5, 9);
        cur -= 'A';
		 g.drawImage(fontImage, outputX-cur * 6, outputY, 0);
        outputX += 6;

   }

    else if(cur>96 && cur <123)
    {
      // Lowercase cells are 12 px tall at row y 30; 'g' clips 6 wide, shifts the sheet by 34 and
      // moves the pen 6 + spacing.
      cur -= 'a';
      letterToDrawWidth = letterWidths[cur];
      g.setClip(outputX, outputY, letterToDrawWidth, 12);
      g.drawImage(fontImage, outputX-letterOffsets[cur], outputY - 30, 0);
      outputX += letterToDrawWidth + spacing;
    }

	  else{

      // Punctuation comes from the row at y 20, each case naming its column; most advance 6, but
      // '.' advances 2 and '\'' advances 4.
      switch(cur){
    
        case ' ':
          outputX +=5;
          break;
    
		case '!':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-18, outputY-20, 0);
			outputX += 6;
            
			break;
		
		case '#':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-90, outputY-20, 0);
			outputX += 6;
		
		break;
		 
		case '$':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-126, outputY-20, 0);
			outputX += 6;
		break;

		case '%':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-78, outputY-20, 0);
			outputX += 6;
		break;

		case '&':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-132, outputY-20, 0);
			outputX += 6;
		break;

		case '\'':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-30, outputY-20, 0);
			outputX += 4;
		break;

		case '(':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-48, outputY-20, 0);
			outputX += 6;
		break;

		case ')':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-54, outputY-20, 0);
			outputX += 6;
		break;

		case '*':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-84, outputY-20, 0);
			outputX += 6;
		break;

		case '+':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-96, outputY-20, 0);
			outputX += 6;
		break;
		
		case ',':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-6, outputY-20, 0);
			outputX += 6;
		break;

		case '-':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-36, outputY-20, 0);
			outputX += 6;
		break;

		case '.':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX, outputY-20, 0);
			outputX += 2;
		break;
		case '/':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-72, outputY-20, 0);
			outputX += 6;
		break;

		case ':':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-60, outputY-20, 0);
			outputX += 6;
		break;

		case ';':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-66, outputY-20, 0);
			outputX += 6;
		break;

		case '<':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-102, outputY-20, 0);
			outputX += 6;
		break;

		case '=':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-108, outputY-20, 0);
			outputX += 6;
		break;

		case '>':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-114, outputY-20, 0);
			outputX += 6;
		break;

		case '?':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-12, outputY-20, 0);
			outputX += 6;
		break;

		case '@':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-24, outputY-20, 0);
			outputX += 6;
		break;

		case '^':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-138, outputY-20, 0);
			outputX += 6;
		break;

		case '_':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-42, outputY-20, 0);
			outputX += 6;
		break;

		case '{':
			// Braces use an 8x4 cell at x 143; '{' reads from y 25, '}' from y 20.
			g.setClip(outputX, outputY, 8, 4);
			g.drawImage(fontImage, outputX-143, outputY-25, 0);
			outputX += 6;
		break;

		case '|':
			g.setClip(outputX, outputY, 5, 9);
			g.drawImage(fontImage, outputX-120, outputY-20, 0);
			outputX += 6;
		break;

		case '}':
			g.setClip(outputX, outputY, 8, 4);
			g.drawImage(fontImage, outputX-143, outputY-20, 0);
			outputX += 6;
		break;
			
        // Space and any character without a glyph draw nothing and advance 5.
        default:
          outputX +=5;
          break;
       }
    }
  }
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
}

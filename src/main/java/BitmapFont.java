/*
 * Loads a proportional bitmap font from one resource, then draws strings by clipping a sprite
 * sheet to each glyph's box in turn. The resource holds 6-byte glyph records followed by a PNG
 * sheet. load builds the instance. draw checks the anchor, measures the text with stringWidth to
 * place it, and hands off to drawGlyphs, which saves the Graphics clip before the per-glyph
 * drawing and restores it afterwards. stringWidth and drawGlyphs map the same four characters
 * above 255 to ASCII and both add 5 pixels for a space.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

	/**
	 * Pixels added after each glyph. The constructor fixes it at 1, and stringWidth subtracts it
	 * once at the end so no trailing gap is counted.
	 */
	private int spacing;
	/**
	 * Indexed by character code 0–255; an entry is null when that glyph is absent. Otherwise it
	 * holds five bytes: sheet x, sheet y, width, height, and a vertical offset added to the
	 * drawing y.
	 */
	private int[][] glyphs;
	private Image sheet;

	/**
	 * Used only by draw, to move y up for BOTTOM and VCENTER anchors.
	 */
	private int lineHeight;

	private BitmapFont(String path, int lineHeight) {
		this.spacing = 1;
		this.lineHeight = lineHeight;
		InputStream stream = this.getClass().getResourceAsStream(path);
		if (stream == null) {
			// A missing resource raises a plain IOException through rethrow, so it leaves the
			// constructor unchecked even though no throws clause is declared.
			throw rethrow(new IOException());
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		// The whole stream is read into memory first; a read error is printed and whatever was
		// buffered so far is parsed.
		try {
			int count;
			while ((count = stream.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		byte[] rawData = buffer.toByteArray();
		int streamLength = rawData.length;
		try {
			stream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		this.glyphs = new int[256][];
		// Each record's first byte is the character code, and a later record for the same code
		// replaces the earlier one. Records must be exactly 6 bytes, because the loop only tests
		// for the signature at multiples of 6; with 3 records the PNG starts at offset 18.
		int offset = 0;

		// Glyph records of 6 bytes each, up to the PNG signature of the sheet image
		while (((rawData[offset] & 0xFF) != 0x89) || ((rawData[(offset + 1)] & 0xFF) != 80) || ((rawData[(offset + 2)] & 0xFF) != 78)
				|| ((rawData[(offset + 3)] & 0xFF) != 71)) {
			this.glyphs[(rawData[offset] & 0xFF)] = new int[5];
			this.glyphs[(rawData[offset] & 0xFF)][0] = (rawData[(offset + 1)] & 0xFF);
			this.glyphs[(rawData[offset] & 0xFF)][1] = (rawData[(offset + 2)] & 0xFF);
			this.glyphs[(rawData[offset] & 0xFF)][2] = (rawData[(offset + 3)] & 0xFF);
			this.glyphs[(rawData[offset] & 0xFF)][3] = (rawData[(offset + 4)] & 0xFF);
			this.glyphs[(rawData[offset] & 0xFF)][4] = (rawData[(offset + 5)] & 0xFF);
			offset += 6;
		}
		// Everything from the signature to the end is the image; for example, a 1018-byte resource
		// with 3 records gives a 1000-byte PNG.
		byte[] pngData = new byte[streamLength - offset];
		System.arraycopy(rawData, offset, pngData, 0, streamLength - offset);

		this.sheet = Image.createImage(pngData, 0, pngData.length);
	}

	public static BitmapFont load(String url, int lineHeight) {
		return new BitmapFont(url, lineHeight);
	}

	/**
	 * Accepts exactly one horizontal and one vertical anchor flag. Any other combination, or a
	 * null argument, returns without drawing anything.
	 */
	public final void draw(Graphics g, String text, int x, int y, int anchor) {
		try {
			// The OR of the masked bits equals a case constant only when one flag is set:
			// LEFT|RIGHT matches no case, and BASELINE alone gives 0 in the vertical check, so
			// both are rejected.
			switch (anchor & Graphics.RIGHT | anchor & Graphics.LEFT | anchor & Graphics.HCENTER) {
			case Graphics.RIGHT:
			case Graphics.LEFT:
			case Graphics.HCENTER:
				break;
			default:
				throw new IllegalArgumentException();
			}
			switch (anchor & Graphics.TOP | anchor & Graphics.BOTTOM | anchor & Graphics.VCENTER) {
			case Graphics.TOP:
			case Graphics.BOTTOM:
			case Graphics.VCENTER:
				break;
			default:
				throw new IllegalArgumentException();
			}

			// Example: a width of 41 with HCENTER at x 120 gives a left edge of 120 - 20 = 100.
			int stringWidth = stringWidth(text);
			int baseXOffset = 0;
			if ((anchor & Graphics.RIGHT) != 0) {
				baseXOffset = -stringWidth;
			} else if ((anchor & Graphics.HCENTER) != 0) {
				baseXOffset = -(stringWidth >> 1);
			}

			baseXOffset += x;

			// The vertical shift uses lineHeight, not glyph heights: with a line height of 15 and
			// VCENTER, y 50 puts the top at 43.
			int baseYOffset = 0;
			if ((anchor & Graphics.BOTTOM) != 0) {
				baseYOffset = -this.lineHeight;
			} else if ((anchor & Graphics.VCENTER) != 0) {
				baseYOffset = -(this.lineHeight >> 1);
			}

			baseYOffset += y;

			drawGlyphs(g, text, baseXOffset, baseYOffset, this.spacing);
		} catch (IllegalArgumentException ex) {
			return;
		} catch (NullPointerException ex2) {
		}
	}

	
	private void drawGlyphs(Graphics g, String text, int x, int y, int letterSpacing) {
		int[] savedClip;
		(savedClip = new int[4])[0] = g.getClipX();
		savedClip[1] = g.getClipY();
		savedClip[2] = g.getClipWidth();
		savedClip[3] = g.getClipHeight();
		int advance = 0;
		for (int index = 0; index < text.length(); index++) {
			int code;
			try {
				// The typographic right single quote, en dash and both double quotes become ', -
				// and "; any other code above 255 is skipped with no advance.
				if ((code = text.charAt(index) & 0x7FFFFFFF) > 255) {
					if (code == 8217) {
						code = 39;
					} else if (code == 8211) {
						code = 45;
					} else if (code == 8220) {
						code = 34;
					} else {
						if (code != 8221)
							continue;
						code = 34;
					}
				}

				// The 5-pixel bonus is added before the glyph lookup, so a space still advances
				// even when no glyph exists for it.
				if (code == 32) {
					advance += 5;
				}

				int clipX = savedClip[0];
				int clipY = savedClip[1];
				int clipWidth = savedClip[2];
				int clipHeight = savedClip[3];
				int glyphY = y + this.glyphs[code][4];
				int glyphWidth = this.glyphs[code][2];
				int glyphHeight = this.glyphs[code][3];
				int glyphX = x + advance;

				// Intersection of the saved clip with the glyph's box
				int[] glyphClip = new int[4];
				glyphClip[0] = clipX > glyphX ? clipX : glyphX;
				glyphClip[1] = clipY > glyphY ? clipY : glyphY;
				int clipRight = clipX + clipWidth;
				int glyphRight = glyphX + glyphWidth;
				glyphClip[2] = (clipRight < glyphRight ? clipRight : glyphRight) - glyphClip[0];
				int clipBottom = clipY + clipHeight;
				int glyphBottom = glyphY + glyphHeight;
				glyphClip[3] = (clipBottom < glyphBottom ? clipBottom : glyphBottom) - glyphClip[1];
				// Clipping to the glyph's box keeps the rest of the sheet from showing; an empty
				// intersection yields a zero or negative size, so nothing is drawn for that glyph.
				g.setClip(glyphClip[0], glyphClip[1], glyphClip[2], glyphClip[3]);

				// The whole sheet is shifted so this glyph's sheet position lands at (x + advance,
				// y + vertical offset).
				g.drawImage(this.sheet, x + advance - this.glyphs[code][0], y - this.glyphs[code][1] + this.glyphs[code][4], Graphics.LEFT | Graphics.TOP);

				// For an absent glyph the lookup above throws NullPointerException, which is
				// caught, so the character adds nothing beyond any space bonus.
				advance += this.glyphs[code][2] + letterSpacing;
			} catch (NullPointerException ex) {
			}
		}

		// Restores the caller's clip once, after all glyphs.
		g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
	}

	/**
	 * Adds each glyph's width plus spacing, then drops the last spacing. Glyphs 6 and 4 wide give
	 * 6+1+4+1-1 = 11, and an empty string returns -1.
	 */
	public final int stringWidth(String text) {
		int width = 0;
		for (int index = 0; index < text.length(); index++) {
			try {
				int code = text.charAt(index) & 0x7FFFFFFF;
				if (code > 255) {
					// Any other code above 255 falls to code 0 and is measured with glyph 0 if one
					// exists.
					code = code == 8217 ? 39 : code == 8211 ? 45 : code == 8220 || code == 8221 ? 34 : 0;
				}
				if (code == ' ') {
					width += 5;
				}
				width += this.glyphs[code][2] + this.spacing;

			} catch (NullPointerException ex) {
			}

		}

		return width - this.spacing;
	}

	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so the original exception propagates
		// unchanged.
		throw (T) thrown;
	}
}

/*
 * Draws a non-negative integer as a row of digit glyphs cut from one horizontal strip texture,
 * with an optional symbol beside it. setNumberValue supplies the value and symbol, and each draw
 * splits the value into decimal digits, buffers them most significant first, and points the shared
 * region at each digit's cell before drawing it at an offset chosen by the align code. The region
 * and the digit buffer are rewritten on every draw, so the region keeps the last cell drawn.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class NumberCharFont extends Actor {

    private int number;
    private byte[] numberList;
    /**
     * Holds the same TextureRegion object as tr_char, so each digit's setRegion call replaces
     * whatever region the symbol branch set.
     */
    private TextureRegion tr_number;
    private TextureRegion tr_char;
    private int numberWidth;
    private int numberHeight;
    private int align;

    /**
     * 定义显示区域的宽度
     *
     * @param tr
     * @param numberWidth
     * @param align
     * @param strChar
     */
    public NumberCharFont(TextureRegion tr, int numberWidth, int align,
                          String strChar) {
        tr_char = tr;
        tr_number = tr;
        this.numberWidth = numberWidth;
        this.numberHeight = tr.getRegionHeight();
        this.align = align;
    }

    /**
     * 根据原始图片改变
     *
     * @param tr
     * @param align
     * @param strChar
     */
    public NumberCharFont(TextureRegion tr, int align, String strChar) {
        tr_char = tr;
        tr_number = tr;
        // Splits the strip into 11 equal cells; for example, a 330-pixel region gives 30-pixel
        // cells, and digit d uses the cell starting at numberWidth * d.
        this.numberWidth = tr.getRegionWidth() / 11;
        this.numberHeight = tr.getRegionHeight();
        this.align = align;
    }

    private String strChar;

    /**
     * Must be called before the first draw, because draw calls strChar.equals and a null symbol
     * would throw.
     */
    public void setNumberValue(int number, String strChar) {
        this.number = number;
        this.strChar = strChar;
    }

    /**
     * Width is the character count of the decimal string times the cell width, so 305 with
     * 20-pixel cells gives 60. A negative value counts its minus sign until draw replaces the
     * field with its absolute value.
     */
    public float getPrefWidth() {
        String str = String.valueOf(number);
        int count = str.length();

        return numberWidth * count;
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        // Symbol coordinates are absolute within the texture. "X" draws left of the actor's x, "$"
        // draws right of it, and any other string draws no symbol.
        if (strChar.equals("X")) {
            tr_char.setRegion(150, 0, 15, 22);
            spriteBatch.draw(tr_char, getX() - 18, getY());
        } else if (strChar.equals("$")) {
            tr_char.setRegion(190, 0, 19, 29);
            spriteBatch.draw(tr_char, getX() + 38 + 5, getY());
        }

        // Overwrites the stored value, so it stays positive on later frames.
        // Math.abs(Integer.MIN_VALUE) is still negative, so its single digit comes out negative
        // and the range check below skips it.
        if (number < 0) {
            number = Math.abs(number);
        }

        int temp = number;
        byte count = 1;
        byte i, pos;
        // Counts decimal digits: 305 goes to 30 and then 3, giving count 3, while 0 through 9 keep
        // count 1.
        while (temp > 9) {
            temp = temp / 10;
            count++;
        }

        temp = number;

        // Allocated once and reused across frames; 10 bytes hold the 10 digits of the largest int.
        if (null == numberList) {
            numberList = new byte[10];//常规数字最大到10，应该不会超过
        }

        if (count > numberList.length) {
            numberList = new byte[numberList.length * 2];
        }

        byte index = (byte) (count - 1);
        // Fills from the end so that index 0 holds the most significant digit, turning 305 into
        // [3, 0, 5].
        for (i = 0; i < count; ++i, --index) {
            numberList[index] = (byte) (temp % 10);
            temp = temp / 10;
        }

        // Combines the actor tint with the parent alpha; this color stays set on the batch for
        // whatever is drawn next.
        spriteBatch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        for (i = 0; i < count; ++i) {
            pos = numberList[i];

            if (pos < 0 || pos > 9) {
                continue;
            }
            // Any code other than 16, 1 or 8 draws no digits.
            switch (align) {
                case 16: // right
                    tr_number.setRegion(numberWidth * pos, 0, numberWidth, numberHeight);
                    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                        // Right alignment makes the last digit end at x: with 20-pixel cells and 3
                        // digits, the digits start at x-60, x-40 and x-20.
                        spriteBatch.draw(tr_number, getX() - numberWidth * count + i * numberWidth, getY());
                    } else {
                        // In the scaled or rotated path the origin is relative to each digit's own
                        // position, so every digit scales and turns about its own point.
                        spriteBatch.draw(tr_number, getX() - numberWidth * count + i * numberWidth, getY(), getOriginX() - 0, getOriginY() - 0, numberWidth, numberHeight, getScaleX(),
                                getScaleY(), getRotation());
                    }
                    break;
                case 1: // center
                    tr_number.setRegion(numberWidth * pos, 0, numberWidth, numberHeight);
                    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                        // Centers the row on x: 3 digits of 20 pixels start at x-30, x-10 and
                        // x+10, and integer division floors an odd half-width.
                        spriteBatch.draw(tr_number, getX() - numberWidth * count / 2 + numberWidth * i, getY());
                    } else {
                        spriteBatch.draw(tr_number, getX() - numberWidth * count / 2 + numberWidth * i, getY(), getOriginX() - 0, getOriginY() - 0, numberWidth, numberHeight, getScaleX(),
                                getScaleY(), getRotation());
                    }
                    break;
                case 8: // left
                    tr_number.setRegion(numberWidth * pos, 0, numberWidth, numberHeight);
                    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                        // Left alignment starts the first digit at x.
                        spriteBatch.draw(tr_number, getX() + numberWidth * i, getY());
                    } else {
                        spriteBatch.draw(tr_number, getX() + numberWidth * i, getY(), getOriginX() - 0, getOriginY() - 0, numberWidth, numberHeight, getScaleX(), getScaleY(), getRotation());
                    }
                    break;
            }
        }

    }
}

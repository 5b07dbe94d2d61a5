/*
 * Draws a non-negative integer as digit glyphs taken from a ten-cell strip texture. setNumberValue
 * stores the value, and each draw breaks it into decimal digits held most significant first in a
 * reused byte buffer. It then moves the single region onto each digit's cell and places it to the
 * left of, centered on, or to the right of the actor's x according to the align code.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class NumberFont extends Actor {

    private int number;
    private byte[] numberList;
    private TextureRegion tr_number;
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
    public NumberFont(TextureRegion tr, int numberWidth, int align,
                      String strChar) {
        this.tr_number = tr;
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
    public NumberFont(TextureRegion tr, int align, String strChar) {
        this.tr_number = tr;
        // Divides the strip into ten equal cells, so a 200-pixel region gives 20-pixel digits, and
        // digit d starts at texture x 20 * d.
        this.numberWidth = tr.getRegionWidth() / 10;
        this.numberHeight = tr.getRegionHeight();
        this.align = align;
    }

    public void setNumberValue(int number) {
        this.number = number;
    }

    public float getPrefWidth() {
        String str = String.valueOf(number);
        int count = str.length();

        // Counts characters of the decimal string, so a negative value also counts its minus sign;
        // 42 with 20-pixel cells gives 40.
        return numberWidth * count;
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {

        // Replaces the field, so later frames also show the absolute value. For Integer.MIN_VALUE
        // the result stays negative, its one digit is negative, and the check below skips it.
        if (number < 0) {
            number = Math.abs(number);
        }

        int temp = number;
        byte count = 1;
        byte i, pos;
        // Digit count by repeated division: 1200 goes to 120, 12 and then 1, giving count 4.
        while (temp > 9) {
            temp = temp / 10;
            count++;
        }

        temp = number;

        // Created once and kept for later frames; ten entries cover any int's digits.
        if (null == numberList) {
            numberList = new byte[10];//常规数字最大到10，应该不会超过
        }

        if (count > numberList.length) {
            numberList = new byte[numberList.length * 2];
        }

        byte index = (byte) (count - 1);
        // Stores digits from the last slot backward, so 1200 becomes [1, 2, 0, 0] and drawing runs
        // left to right.
        for (i = 0; i < count; ++i, --index) {
            numberList[index] = (byte) (temp % 10);
            temp = temp / 10;
        }

        // Tints with the actor color times parent alpha; the batch keeps this color after the
        // method returns.
        spriteBatch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        for (i = 0; i < count; ++i) {
            pos = numberList[i];

            if (pos < 0 || pos > 9) {
                continue;
            }
            // Only 16, 1 and 8 draw anything; other codes skip every digit.
            switch (align) {
                case 16: // right
                    tr_number.setRegion(numberWidth * pos, 0, numberWidth, numberHeight);
                    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                        // Right-aligned digits finish at x: four 20-pixel digits start at x-80,
                        // x-60, x-40 and x-20.
                        spriteBatch.draw(tr_number, getX() - numberWidth * count + i * numberWidth, getY());
                    } else {
                        // Scale and rotation apply around an origin relative to each digit, not
                        // around the whole row.
                        spriteBatch.draw(tr_number, getX() - numberWidth * count + i * numberWidth, getY(), getOriginX() - 0, getOriginY() - 0, numberWidth, numberHeight, getScaleX(),
                                getScaleY(), getRotation());
                    }
                    break;
                case 1: // center
                    tr_number.setRegion(numberWidth * pos, 0, numberWidth, numberHeight);
                    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                        // Half the total width goes left of x: three 25-pixel digits give 75/2 =
                        // 37, so they start at x-37.
                        spriteBatch.draw(tr_number, getX() - numberWidth * count / 2 + numberWidth * i, getY());
                    } else {
                        spriteBatch.draw(tr_number, getX() - numberWidth * count / 2 + numberWidth * i, getY(), getOriginX() - 0, getOriginY() - 0, numberWidth, numberHeight, getScaleX(),
                                getScaleY(), getRotation());
                    }
                    break;
                case 8: // left
                    tr_number.setRegion(numberWidth * pos, 0, numberWidth, numberHeight);
                    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
                        // Left-aligned digits begin at x and step right by one cell.
                        spriteBatch.draw(tr_number, getX() + numberWidth * i, getY());
                    } else {
                        spriteBatch.draw(tr_number, getX() + numberWidth * i, getY(), getOriginX() - 0, getOriginY() - 0, numberWidth, numberHeight, getScaleX(), getScaleY(), getRotation());
                    }
                    break;
            }
        }

    }
}

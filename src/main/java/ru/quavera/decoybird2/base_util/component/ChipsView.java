/*
 * Lays out a list of text labels as filled, rounded chips that flow left to right and wrap to a
 * new row when the next chip would reach the view's width. onMeasure and onDraw repeat the same
 * flow arithmetic over the shared list, text paint and inMargin, and onDraw wraps against the
 * width field that onMeasure stored. The public setters and list methods change that state and
 * call invalidate, and AddChips also asks for a new layout.
 */
package ru.quavera.decoybird2.base_util.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;

import ru.quavera.decoybird2.R;

public class ChipsView extends View
{

    // Private Vars
    private int width = 250;
    private int height = 80;
    /**
     * Shared by measuring and drawing so both take text bounds from the same paint. Its color
     * follows textCl and its size is 22 pixels.
     */
    private Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Chip texts in display order; index order is flow order.
     */
    private ArrayList<String> mListChips = new ArrayList<>();

    // Attribute values
    private int backCl;
    private int textCl;
    /**
     * Gap in pixels placed before the first chip, between chips and between rows.
     */
    private int inMargin;

    public ChipsView(Context context, AttributeSet attributes)
    {
        super(context, attributes);

        // Reads the XML attributes with defaults of black background, white text and a 12 pixel
        // margin.
        TypedArray mArrayAtt = getContext().obtainStyledAttributes(attributes, R.styleable.ChipsView);
        backCl = mArrayAtt.getColor(R.styleable.ChipsView_backChipsColor, Color.BLACK);
        textCl = mArrayAtt.getColor(R.styleable.ChipsView_textChipsColor, Color.WHITE);
        inMargin = mArrayAtt.getInteger(R.styleable.ChipsView_bornMargin, 12);
        // Returns the TypedArray to the framework; the values were already copied into fields.
        mArrayAtt.recycle();

        // The list starts with two entries, so a freshly inflated view draws two chips until
        // ClearChips or DelChips runs.
        mListChips.add("Test");
        mListChips.add("Test 2");

        mPaintText.setColor(textCl);
        mPaintText.setTextSize(22);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both start at the text size (22). That stays the width under UNSPECIFIED and caps it
        // under AT_MOST. The height is replaced inside the loop whenever at least one chip exists.
        int mHeight = (int)mPaintText.getTextSize();
        int mWidth = (int)mPaintText.getTextSize();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode == MeasureSpec.EXACTLY) mWidth = widthSize;
        else if(widthMode == MeasureSpec.AT_MOST) mWidth = Math.min(mWidth, widthSize);
        width = mWidth;

        int mStartY = 0;
        int mStartX = 0;
        Rect bounds = new Rect();
        int maxRectHeight = 0;

        // First pass finds the tallest text, h, so that every chip and row uses one common height.
        for (int i = 0; i < mListChips.size(); i++)
        {
            String textCapture = mListChips.get(i);
            mPaintText.getTextBounds(textCapture, 0, textCapture.length(), bounds);
            maxRectHeight = Math.max(maxRectHeight, bounds.height());
        }

        for (int i = 0; i < mListChips.size(); i++)
        {
            String textCapture = mListChips.get(i);
            mPaintText.getTextBounds(textCapture, 0, textCapture.length(), bounds);

            // With h = 16 and inMargin = 12, the first chip starts at x = 5 + 12 = 17 and on
            // baseline y = 21, since the int field truncates 21.3.
            if(i == 0)
            {
                mStartX += maxRectHeight / 3 + inMargin;
                mStartY += 1.333 * maxRectHeight;
            }
            else
            {
                // Wraps when text width plus x plus about two thirds of h plus the margin reaches
                // the width. The next row's baseline moves down by 1.666h + inMargin, which is
                // 38.6 with the numbers above, so y goes from 21 to 59.
                if(((bounds.width() + mStartX) + ((double)maxRectHeight * 0.666) + inMargin) >= width)
                {
                    mStartX = maxRectHeight / 3 + inMargin;
                    mStartY += 1.666 * maxRectHeight + inMargin;
                }
            }

            // Height follows the last row's baseline plus a third of h, so after the loop it
            // covers the lowest row.
            mHeight = mStartY + maxRectHeight / 3;

            // Advances past this chip: h for the rounded ends, the text width, then the gap.
            mStartX += maxRectHeight + bounds.width() + inMargin;
        }

        // An exact parent size overrides the computed height, and AT_MOST clips it.
        if(heightMode == MeasureSpec.EXACTLY) mHeight = heightSize;
        else if(heightMode == MeasureSpec.AT_MOST) mHeight = Math.min(mHeight, heightSize);

        height = mHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Created on each draw, so it always picks up the current backCl set through setBackColor.
        Paint mPaintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBack.setColor(backCl);
        mPaintBack.setStyle(Paint.Style.STROKE);
        mPaintText.setStyle(Paint.Style.FILL);
        // With CENTER alignment, the x given to drawText is the middle of the text.
        mPaintText.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        mPaintBack.setStyle(Paint.Style.FILL);

        int maxRectHeight = 0;
        for (int i = 0; i < mListChips.size(); i++)
        {
            String textCapture = mListChips.get(i);
            mPaintText.getTextBounds(textCapture, 0, textCapture.length(), bounds);
            maxRectHeight = Math.max(maxRectHeight, bounds.height());
        }

        float mStartY = 0;
        float mStartX = 0;

        for (int i = 0; i < mListChips.size(); i++)
        {
            // Drawing uses the upper-cased text, and its bounds are measured on that same string.
            String textCapture = mListChips.get(i).toUpperCase();
            mPaintText.getTextBounds(textCapture, 0, textCapture.length(), bounds);

            if(i == 0)
            {
                mStartX += (float)maxRectHeight * 0.33f + inMargin;
                mStartY += (float)maxRectHeight * 1.333f;
            }
            else
            {
                if(((bounds.width() + mStartX) + ((float)maxRectHeight * 0.666f) + inMargin) >= width)
                {
                    mStartX = (float)maxRectHeight * 0.33f + inMargin;
                    mStartY += (float)maxRectHeight * 1.666f + inMargin;
                }
            }

            // Body rectangle from 0.33h inside each end of the text span, spanning 1.6h vertically
            // (from 1.2h above the baseline to 0.4h below). The two circles have radius 0.8h and
            // are centred 0.4h above the baseline, which is the rectangle's vertical middle, so
            // they round off both ends.
            canvas.drawRect(mStartX + (float)maxRectHeight * 0.33f, mStartY - ((float)maxRectHeight * 1.2f), (float)bounds.width() + mStartX - (float)maxRectHeight * 0.33f,  mStartY + (float)maxRectHeight * 0.4f, mPaintBack);
            canvas.drawCircle(mStartX + (float)maxRectHeight * 0.33f, mStartY - ((float)maxRectHeight * 0.4f), (float)maxRectHeight * 1.6f / 2f, mPaintBack);
            canvas.drawCircle((float)bounds.width() + mStartX - (float)maxRectHeight * 0.33f, mStartY - ((float)maxRectHeight * 0.4f), (float)maxRectHeight * 1.6f / 2f, mPaintBack);

            // Centres the text horizontally in the span and lifts it slightly, by 5% of its own
            // height, above the baseline.
            canvas.drawText(textCapture, (float)bounds.width() * 0.5f + mStartX, mStartY - ((float)bounds.height() * 0.05f), mPaintText);

            mStartX += (maxRectHeight + bounds.width() + inMargin);
        }

    }

    // ------------------------------------------ Public Methods ----------------------------------------------------->

    // Set Back Color item's
    public void setBackColor(int backColor)
    {
        // No paint needs updating because onDraw builds its background paint from this field on
        // each draw.
        this.backCl = backColor;
        invalidate();
    }

    // Set Text Color item's
    public void setTextCl(int textCl)
    {
        // The shared text paint must change too, because drawing reads the color from it rather
        // than from the field.
        this.textCl = textCl;
        mPaintText.setColor(textCl);
        invalidate();
    }

    // Return Text item by index //
    public String getTextChip(int index)
    {
        // An index equal to the size, or a negative one, passes this check and reaches get, which
        // throws IndexOutOfBoundsException instead.
        if(index > mListChips.size()) throw new Surface.OutOfResourcesException("Out of List Chips");
        return mListChips.get(index);
    }

    // Add new Text Chip //
    public void AddChips(String newChip)
    {
        mListChips.add(newChip);
        // A new chip may start a new row, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    // Del I Chip Text //
    public void DelChips(int indexChip)
    {
        // Same bound check as getTextChip; remove(int) deletes by position and shifts later chips
        // left.
        if(indexChip > mListChips.size()) throw new Surface.OutOfResourcesException("Out of List Chips");

        mListChips.remove(indexChip);
        invalidate();
    }

    // Clear List Chips //
    public void ClearChips()
    {
        mListChips.clear();
        invalidate();
    }

}

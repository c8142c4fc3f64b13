package com.lantevik.plugin.memsearch.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lantevik.plugin.memsearch.DimenRes;
import com.lantevik.plugin.memsearch.NativeUtil;

import java.util.Arrays;

/**
 * One hex-dump row: a 9-char address "xxxxxxxx:", 8 byte values 3 columns wide each, then 8
 * characters.
 */
public class MemoryOneLineView extends View {
    
    private static final String[] HEX_DIGITS = new String[]{"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
    /**
     * 9 + 8 × 3 + 8 = 41 columns, so each column is width / 41 pixels.
     */
    private static final int CHARACTOR_CNT = 41;
    private static final String BaseAddress = "00000000:";
    /**
     * Shared by every row and read from resources only on the first init.
     */
    private static int height = 0;
    
    private Paint paint = new Paint();
    private String[] valueStrings;
    private String addressString;
    private byte[] data;
    private int textSize = 0;
    
    private int startAddress = -1;
    private int currentAddress = -1;
    private int focusAddress = -1;
    private DataType inputMode = DataType.CHAR;
    private Paint highlightPaint;
    private OnClickFocusListener listener;
    
    public MemoryOneLineView(Context context) {
        super(context);
        init();
    }
    
    public MemoryOneLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public MemoryOneLineView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        if (height == 0) {
            height = getResources().getDimensionPixelOffset(DimenRes.lineHeight);
        }
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onMeasure has produced a positive width.
        if (textSize == 0) {
            return;
        }
        // Centres the text vertically. Height 40 with text size 30 gives 40 − 5 − leading.
        float textBaseline = getHeight() -
                (getHeight() - paint.getTextSize()) / 2 - paint.getFontMetrics().leading;
        int offset = 0;
        // Before setAddress, a placeholder row at address 0 with "?n" values is drawn.
        if (valueStrings == null) {
            addressString = BaseAddress;
            valueStrings = new String[]{"?0", "?1", "?2", "?3", "?4", "?5", "?6", "?7"};
            data = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
            startAddress = 0;
            focusAddress = -1;
            currentAddress = -1;
            highlightPaint = null;
        }
        /* draw address */
        canvas.drawText(addressString, offset, textBaseline, paint);
        // With textSize 10 the values start at x = 90.
        offset += addressString.length() * textSize;
        /* draw value block */
        for (int i = 0; i < valueStrings.length; i++) {
            Paint temp = paint;
            // Only the byte at currentAddress uses the red bold paint.
            if (highlightPaint != null &&
                    startAddress + i == currentAddress) {
                temp = highlightPaint;
            }
            canvas.drawText(valueStrings[i], offset, textBaseline, temp);
            offset += 3 * textSize;
        }
        /* draw focus when focus on this view */
        if (focusAddress >= startAddress &&
                focusAddress < startAddress + valueStrings.length) {
            int focusOffset = focusAddress - startAddress;
            /* addressString.length() = 9(8 hex digits and a colon), blank = focus block */
            int focusX = addressString.length() * textSize + focusOffset * 3 * textSize;
            /* line width */
            paint.setStrokeWidth(5);
            int tempColor = paint.getColor();
            paint.setColor(Color.BLUE);
            // The underline covers one byte (2 columns), two bytes (5), or four bytes (11) for
            // every other mode, plus 5 px on each side.
            if (inputMode == DataType.CHAR) {
                canvas.drawLine(focusX - 5, height - 4, focusX + 5 + 2 * textSize, height - 4, paint);
            } else if (inputMode == DataType.SHORT) {
                canvas.drawLine(focusX - 5, height - 4, focusX + 5 + 5 * textSize, height - 4, paint);
            } else {
                canvas.drawLine(focusX - 5, height - 4, focusX + 5 + 11 * textSize, height - 4, paint);
            }
            // Restored because the same paint draws the following text.
            paint.setStrokeWidth(1);
            paint.setColor(tempColor);
        }
        /* draw string value */
        for (byte code : data) {
            String toDraw = "";
            // Only printable ASCII 32–126 is shown. Bytes 128 and up are negative here and also
            // become "-".
            if (code >= 32 && code < 127) {
                toDraw = Character.toString((char) code);
            } else {
                toDraw = "-";
            }
            canvas.drawText(toDraw, offset, textBaseline, paint);
            offset += textSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified height of 0 falls back to the static line height.
        if (parentHeight == 0)
        {
        	parentHeight=height;
        }
        if (parentWidth <= 0 || parentHeight <= 0) 
        {
            textSize = 0;
            return;
        }
        setMeasuredDimension(parentWidth, parentHeight);
        // Width 820 gives textSize 20 and a font size of 30 px. applyDimension leaves PX values
        // unchanged.
        textSize = parentWidth / CHARACTOR_CNT;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize * 1.5F,
                getContext().getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until there is a listener, a start address and a measured width.
        if (listener == null || addressString == null || textSize <= 0) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int offset = addressString.length() * textSize;
        // 24 = 8 values × 3 columns.
        int rightEdge = addressString.length() * textSize + 24 * textSize;
        if (x <= offset || x >= rightEdge) {
            return super.onTouchEvent(event);
        }
        // textSize 10, x = 125: (125 − 90) / 10 / 3 = 1, so focus becomes startAddress + 1. Any
        // touch action moves focus, and no redraw happens here.
        focusAddress = startAddress + (x - offset) / textSize / 3;
        listener.onClickFocus(focusAddress);
        return super.onTouchEvent(event);
    }
    
    /**
     * 主要用来重新设置行显示的地址和数值
     * @param newStartAddress 此行起始地址
     * @param newCurrentAddress 此行当前地址
     * @param newFocusAddress 此行当前焦点地址
     * @param length 此行总长
     * @param newInputMode 隶属模式
     * @param forceInvalidateView 强制刷新该行，此时数值可能也在变
     */
    public void setAddress(int newStartAddress, int newCurrentAddress, int newFocusAddress, int length,
            DataType newInputMode, boolean forceInvalidateView) {
        // Without force, a redraw happens only when the start changes, or focus or current moves
        // into or out of the first 8 bytes of this row.
        if (!forceInvalidateView) {/* 判断行显示是否发生变化 */
            if (startAddress != newStartAddress) {
                forceInvalidateView = true;
            } else {
                if (focusAddress != newFocusAddress) {
                    int offset = focusAddress - newStartAddress;
                    int newOffset = newFocusAddress - newStartAddress;
                    if ((offset >= 0 && offset < 8) ||
                            (newOffset >=  0 && newOffset < 8)) {
                        forceInvalidateView = true;
                    }
                }
                if (!forceInvalidateView && currentAddress != newCurrentAddress) {
                    int offset = currentAddress - newStartAddress;
                    int newOffset = newCurrentAddress - newStartAddress;
                    if ((offset >= 0 && offset < 8) ||
                            (newOffset >= 0 && newOffset < 8)) {
                        forceInvalidateView = true;
                    }
                }
            }
        }
        // A mode change alone only redraws, without rereading memory.
        if (!forceInvalidateView) {
            if (inputMode != newInputMode) {
                /* 直接刷新视图 */
                inputMode = newInputMode;
                invalidate();
            }
            /* 否则只更改inputMode */
            return;
        }
        inputMode = newInputMode;
        startAddress = newStartAddress;
        currentAddress = newCurrentAddress;
        focusAddress = newFocusAddress;
        addressString = String.format("%08x:", newStartAddress);
        // highlightPaint is never cleared here, but onDraw still compares each index with
        // currentAddress.
        if (currentAddress >= startAddress && currentAddress < startAddress + length) {
            highlightPaint = new Paint();
            highlightPaint.setColor(Color.RED);
            highlightPaint.setTypeface(Typeface.DEFAULT_BOLD);
            highlightPaint.setTextSize(paint.getTextSize());
        }
        // After the first setAddress the normal text turns yellow instead of white.
        paint.setColor(Color.YELLOW);
        // Reads [start, start + length). If the read returns null, the row shows "??" and zero
        // bytes, drawn as "-"; those zeros, like the placeholder's, are no read, so the next read's
        // values are shown even when its bytes are all zero.
        byte[] memory = NativeUtil.nativeReadMemory(startAddress, startAddress + length);
        if (memory == null) {
            valueStrings = new String[length];
            data = new byte[length];/* 为了显示效果 */
            for (int i = 0; i < length; ++i) {
                valueStrings[i] = "??";
                data[i] = 0;
            }
        } else if (!Arrays.equals(memory, data) || valueStrings[0].startsWith("?")) {
            data = memory;
            valueStrings = new String[data.length];
            for (int i = 0; i < data.length; i++) {
                // Byte 0xAF (−81): & 0xF0 >> 4 = 10 gives "A", and & 0xF = 15 gives "F".
                valueStrings[i] = HEX_DIGITS[(data[i] & 0xF0) >> 4] +
                                  HEX_DIGITS[data[i] & 0XF];
            }
        }
        invalidate();
    }

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The caller's params are overwritten: height becomes the static row height and width
        // becomes match-parent.
        params.height=height;
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
		super.setLayoutParams(params);
	}
    
    public void setOnClickFocusListener(OnClickFocusListener listener) {
        this.listener = listener;
    }
}

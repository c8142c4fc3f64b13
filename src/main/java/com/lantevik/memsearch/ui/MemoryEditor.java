/*
 * A keypad memory editor over one MemoryRange, shown as a list of 8-byte rows with a cursor at
 * address. It works either per byte (step 1, shown and typed in hex) or per 4-byte word (step 4,
 * shown and typed in decimal); switchDisplayUnit flips between the two. Moving the cursor rereads
 * the value through refreshCurrentValue and scrolls the list only when the cursor's row changes.
 * Writing sends editValue to NativeUtil.setValue and then advances the cursor. setRange must run
 * before any cursor move or write, because those read range.
 */
package com.lantevik.memsearch.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevik.plugin.memsearch.DrawableRes;
import com.lantevik.plugin.memsearch.NativeUtil;
import com.lantevik.plugin.memsearch.ViewIds;
import com.lantevik.plugin.memsearch.internal.DataType;
import com.lantevik.plugin.memsearch.internal.MemoryRange;
import com.lantevik.plugin.memsearch.internal.MemsearchCallback;

import java.util.ArrayList;
import java.util.List;

public class MemoryEditor extends BasePanel implements View.OnClickListener {
	
	 MemoryRange range;
	  DataType displayType = DataType.CHAR;
	 /**
	  * Cursor address; in word mode refreshCurrentValue moves it down to a multiple of 4.
	  */
	 int address = 0;
	 /**
	  * Row that holds address, computed as (address - range.start) / 8, kept so the list scrolls
	  * only when the row changes.
	  */
	 int selectedRow;
	 
	/**
	 * Bytes the cursor moves per step: 1 in byte mode, 4 in word mode. onClick also uses it to
	 * tell the two modes apart.
	 */
	private int step = 1;
	private Integer currentValue = null;
	 
	private MemoryLineAdapter adapter = new MemoryLineAdapter(this);
	 /**
	  * One start address per 8-byte row of the range, filled by setRange.
	  */
	 List addresses = new ArrayList();



	private ListView listView;
	private View editToggle;
	private TextView addressLabel;
	private TextView valueLabel;
	private TextView editText;
	 private ImageView modeIcon;
	 /**
	  * Digits typed so far; when it is null or empty there is nothing to write.
	  */
	 private DecimalValue editValue;

	public MemoryEditor(View root, MemsearchCallback messageSender) {
		super(root, messageSender);
		listView = (ListView)root.findViewById(ViewIds.memoryList);
		listView.setAdapter(adapter);
		editToggle = root.findViewById(ViewIds.editToggle);
		addressLabel = (TextView)root.findViewById(ViewIds.addressLabel);
		valueLabel = (TextView)root.findViewById(ViewIds.valueLabel);
		editText = (TextView)root.findViewById(ViewIds.editText);

		root.findViewById(ViewIds.digit0).setOnClickListener(this);
		root.findViewById(ViewIds.digit1).setOnClickListener(this);
		root.findViewById(ViewIds.digit2).setOnClickListener(this);
		root.findViewById(ViewIds.digit3).setOnClickListener(this);
		root.findViewById(ViewIds.digit4).setOnClickListener(this);
		root.findViewById(ViewIds.digit5).setOnClickListener(this);
		root.findViewById(ViewIds.digit6).setOnClickListener(this);
		root.findViewById(ViewIds.digit7).setOnClickListener(this);
		root.findViewById(ViewIds.digit8).setOnClickListener(this);
		root.findViewById(ViewIds.digit9).setOnClickListener(this);
		root.findViewById(ViewIds.digitA).setOnClickListener(this);
		root.findViewById(ViewIds.digitB).setOnClickListener(this);
		root.findViewById(ViewIds.digitC).setOnClickListener(this);
		root.findViewById(ViewIds.digitD).setOnClickListener(this);
		root.findViewById(ViewIds.digitE).setOnClickListener(this);
		root.findViewById(ViewIds.digitF).setOnClickListener(this);
		root.findViewById(ViewIds.editorCloseButton).setOnClickListener(this);
		root.findViewById(ViewIds.writeButton).setOnClickListener(this);
		root.findViewById(ViewIds.previousButton).setOnClickListener(this);
		root.findViewById(ViewIds.nextButton).setOnClickListener(this);
		root.findViewById(ViewIds.backspaceButton).setOnClickListener(this);
		root.findViewById(ViewIds.openEditorButton).setOnClickListener(this);
		modeIcon = (ImageView)root.findViewById(ViewIds.modeIcon);
		modeIcon.setOnClickListener(this);

		// The editor starts in byte mode.
		switchDisplayUnit(true);
	}

	/**
	 * When moving up, scrolls so the target row is at the top. It walks the visible children from
	 * the top and returns as soon as one sits above the row, because the row is then already in
	 * view. If the row is the first visible one but clipped at the top, or lies above every
	 * visible row, the list is scrolled to start at the row.
	 */
	private void scrollUpTo(int row) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			View v = listView.getChildAt(i);
            int position = listView.getPositionForView(v);
            if (position < 0) continue;
            if (row > position) {
                return;
            }
			if (row == position && v.getTop() < 0) {
                break;
            }
		}
		listView.setSelectionFromTop(row, 0);
	}

    /**
     * When moving down, scrolls by one row. It returns if the target is above a visible row, or if
     * the target is visible and its bottom is not past listView.getBottom(). Otherwise it puts the
     * first visible row plus one at the top: with rows 10 to 17 visible and target 18, row 11
     * becomes the top row.
     */
    private void scrollDownTo(int row) {
        int minPosition = addresses.size() - 1;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View v = listView.getChildAt(i);
            int position = listView.getPositionForView(v);
            if (position < 0) continue;
            if (row < position) {
                return;
            }
            minPosition = Math.min(minPosition, position);
            if (row == position) {
                if (v.getBottom() > listView.getBottom()) {
                    break;
                } else {
                    return;
                }
            }
        }
        listView.setSelectionFromTop(minPosition + 1, 0);
    }

	/**
	 * Byte mode uses step 1 and CHAR, word mode step 4 and INT. The current value and the rows are
	 * redrawn in the new unit, and editToggle is enabled only in byte mode.
	 */
	private void switchDisplayUnit(boolean byteUnit) {
		if (byteUnit) {
			step = 1;
			displayType = DataType.CHAR;
			modeIcon.setImageResource(DrawableRes.hexModeOn);
		} else {
			step = 4;
			displayType = DataType.INT;
			modeIcon.setImageResource(DrawableRes.hexModeOff);
		}
		refreshCurrentValue();
		adapter.notifyDataSetChanged();
		editToggle.setEnabled(byteUnit);
	}

	private void refreshEditText() {
		if (DecimalValue.isEmpty(editValue)) {
			editText.setText(null);
        } else if (displayType == DataType.CHAR) {
            editText.setText(Integer.toHexString(editValue.intPart));
        } else {
			editText.setText(editValue.toString());
        }
	}

	/**
	 * Writes the typed value at the cursor in the current unit, clears the input and advances, so
	 * values can be entered one after another. Does nothing when there is no input.
	 */
	private void writeValue() {
		if (DecimalValue.isEmpty(editValue)) {
            return;
        }
        NativeUtil.setValue(
                address, editValue.getIntPart(), displayType);
		editValue = null;
		adapter.notifyDataSetChanged();
		moveNext();
	}

	private void moveNext() {
		// Keeps a whole step inside the range: with end 0x1010 and step 4, the last address the
		// cursor can reach is 0x100c.
		if (address < range.end - step) {
			address += step;
			refreshCurrentValue();
            adapter.notifyDataSetChanged();
			// Each row covers 8 bytes, so start 0x1000 and address 0x1013 give row 2.
			int row = (address - range.start) / 8;
			if (selectedRow != row) {
				scrollDownTo(row);
                selectedRow = row;
			}
		}
	}

	private void movePrevious() {
		// Stops once a step back would go below range.start.
		if (address >= range.start + step) {
			address -= step;
			refreshCurrentValue();
            adapter.notifyDataSetChanged();
			int row = (address - range.start) / 8;
			if (row != selectedRow) {
				scrollUpTo(row);
                selectedRow = row;
			}
		}
	}

	final void refreshCurrentValue() {
		// Values are read as whole 4-byte words: address 0x1006 gives offset 2 and word address
		// 0x1004.
		int offset = address & 3;
		int wordAddress = address - offset;

        int[] value = NativeUtil.nativeGetValue(wordAddress);
		addressLabel.setText(String.format("0x%x:", address));
        // A null read shows "??" and skips the value update.
        if(value == null){
            valueLabel.setText("??");
			return;
        }
        
        currentValue = value[0];
        if (displayType == DataType.CHAR) {
            // Picks byte number offset out of the word, counting from the low bits: word
            // 0x12345678 at offset 1 shows 0x56.
            valueLabel.setText(String.format("0x%x", currentValue >> (8 * offset) & 0xff));
        }else if (displayType == DataType.INT) {
            valueLabel.setText(""+currentValue);
            // Word mode always sits on a word boundary, so the cursor is moved down to it and the
            // address label is redrawn.
            address = wordAddress;
            addressLabel.setText(String.format("0x%x:", address));
        }
	}

	public void setRange(MemoryRange range) {
		this.range = range;
		
		addresses.clear();
		// Builds the row list: start 0x1000 and end 0x1020 give rows 0x1000, 0x1008, 0x1010 and
		// 0x1018.
		for (int i = this.range.start; i < this.range.end; i+=8) {
			addresses.add( i);
		}
		
		address = range.address;
		refreshCurrentValue();
		adapter.notifyDataSetChanged();
		// The cursor's row is put at the top of the list.
		selectedRow = (address - this.range.start) / 8;
		listView.setSelectionFromTop(selectedRow, 0);
	}

	@Override
	public void onClick(View v) {
        int d = -1;
		int id = v.getId();

        if (id == ViewIds.editorCloseButton) {
            close();
        } else if (id == ViewIds.openEditorButton) {
            // Passes the cursor, the range bounds and the current unit to openInEditor.
            openInEditor(new MemoryRange(address, range.start, range.end, displayType, null));
        } else if (id == ViewIds.modeIcon) {
            // Toggles the unit: step 1 passes false (switch to words), any other step passes true
            // (switch to bytes). Pending input is dropped because its digits were typed in the
            // other base.
            switchDisplayUnit(step != 1);
            editValue = null;
            refreshEditText();
        } else if (id == ViewIds.writeButton) {
            writeValue();
            refreshEditText();
        } else if (id == ViewIds.previousButton) {// prev
            movePrevious();
        } else if (id == ViewIds.nextButton) {// next
            moveNext();
        } else if (id == ViewIds.digit0) {
            d = 0;
        } else if (id == ViewIds.digit1) {
            d = 1;
        } else if (id == ViewIds.digit2) {
            d = 2;
        } else if (id == ViewIds.digit3) {
            d = 3;
        } else if (id == ViewIds.digit4) {
            d = 4;
        } else if (id == ViewIds.digit5) {
            d = 5;
        } else if (id == ViewIds.digit6) {
            d = 6;
        } else if (id == ViewIds.digit7) {
            d = 7;
        } else if (id == ViewIds.digit8) {
            d = 8;
        } else if (id == ViewIds.digit9) {
            d = 9;
        } else if (id == ViewIds.digitA) {
            // Hex digits A to F count only in byte mode; in word mode d stays -1 and the key does
            // nothing.
            if (step == 1)
                d = 10;
        } else if (id == ViewIds.digitB) {
            if (step == 1)
                d = 11;
        } else if (id == ViewIds.digitC) {
            if (step == 1)
                d = 12;
        } else if (id == ViewIds.digitD) {
            if (step == 1)
                d = 13;
        } else if (id == ViewIds.digitE) {
            if (step == 1)
                d = 14;
        } else if (id == ViewIds.digitF) {
            if (step == 1)
                d = 15;
        } else if (id == ViewIds.backspaceButton) {
            if (!DecimalValue.isEmpty(editValue)) {
                if (displayType == DataType.CHAR) {
                    // Backspace drops the last digit: in byte view the only one typed (a second
                    // writes the byte), so the input clears; otherwise one decimal digit, e.g. 123
                    // becomes 12.
                    editValue = null;
                } else {
                    editValue.intPart /= 10;
                }
                refreshEditText();
            }
        }
        if (0 <= d) {
            // The first digit starts a new input.
            if (DecimalValue.isEmpty(editValue)) {
                editValue = new DecimalValue();
                editValue.intPart = d;
            } else if (displayType == DataType.CHAR) {
                editValue.intPart <<= 4;
                editValue.intPart += d;
                writeValue();
            } else if (displayType == DataType.SHORT) {
                // Decimal entry: 12 followed by 3 gives 123. The word is written only when the
                // write button is pressed.
                editValue.intPart = editValue.intPart * 10 + d;
            } else {
                editValue.intPart = editValue.intPart * 10 + d;
            }
            refreshEditText();
        }
	}
}

/*
 * Reformats the credit-card number field into groups of four digits while the user types.
 * beforeTextChanged records the old length and space count and clears textBuffer. onTextChanged
 * copies the new text and decides whether to format. afterTextChanged reinserts the spaces, writes
 * the text back, places the cursor and refreshes the submit button.
 */
package com.taldatec.mcard.cardmanager;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CardNumberFormatWatcher implements TextWatcher {
	final CreditcardAddActivity activity;
	
	int lastLength; // 改变前的长度
	int currentLength, cursorPosition;
	boolean formatPending;
	int spaceCount;
	private StringBuffer textBuffer;
	private char[] charBuffer;
	
	CardNumberFormatWatcher(CreditcardAddActivity activity) {
		this.activity = activity;
		lastLength = 0;
		currentLength = 0;
		formatPending = false;
		cursorPosition = 0;
		
		textBuffer = new StringBuffer();
		spaceCount = 0;
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		currentLength = text.length();
		textBuffer.append(text.toString());
		
		// The setText in afterTextChanged re-enters here while formatPending is still true, so
		// that nested pass clears the flag instead of formatting again.
		if (currentLength != lastLength && currentLength > 3 
				&& !formatPending) {
			formatPending = true;
		} else {
			formatPending = false;	
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		lastLength = text.length();
		if(textBuffer.length()>0) textBuffer.delete(0, textBuffer.length());
		spaceCount = 0;
		for(int i=0; i<text.length(); i++) {
			if(text.charAt(i) == ' ') spaceCount++;
		}
	}

	@Override
	public void afterTextChanged(Editable text) {
		if(formatPending) {
			cursorPosition = activity.cardNumInput.getSelectionEnd(); // get input cursor position
			
			// 在修改之前删除所有的空格
			int i = 0;
			while(i<textBuffer.length()) {
				if(textBuffer.charAt(i) == ' ') {
					textBuffer.deleteCharAt(i);
				} else {
					i++;
				}
			}
			// 添加新的空格
			int spaceAdd = 0;
			for(int j=0; j<textBuffer.length(); j++) {
				// Inserting at 4, 9, 14 and 19 of the growing buffer yields four-digit groups; for
				// example, "123456789" becomes "1234 5678 9" with two spaces added.
				if(j==4 ||j==9 ||j==14 || j==19 ) { //针对最多19位计算
					textBuffer.insert(j, ' ');
					spaceAdd ++;
				}
			}
			// Typing the fifth digit after "1234" adds one space where there were none, so a
			// cursor at 5 moves to 6.
			if(spaceAdd > spaceCount) { // adjust cursor
				cursorPosition = cursorPosition + (spaceAdd-spaceCount);
			}
			
			charBuffer = new char[textBuffer.length()];
			textBuffer.getChars(0, textBuffer.length(), charBuffer, 0);
			String str = textBuffer.toString();
			
			if(cursorPosition>str.length()) {
				cursorPosition = str.length();
			} else if(cursorPosition<0) {
				cursorPosition = 0;
			}
			activity.cardNumInput.setText(str);
			Selection.setSelection(activity.cardNumInput.getText(), cursorPosition);  //set cursor position after set the EditText text
			formatPending = false;
		}
		activity.updateSubmitState();
	}

}

/*
 * Implements an on-screen keypad that writes into whichever EditText is currently the target. The
 * calculator fragments attach the touch and focus listeners it exposes to their input fields, and
 * those listeners set targetEdit; KeypadClickListener then calls insertText, deleteChar or
 * clearText. context is set in onCreate, and the buttons are bound in onActivityCreated after
 * onCreateView has inflated rootView.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;

/**
 * 自定义软键盘
 */
@SuppressLint("NewApi")
public class KeypadFragment extends BaseCalculatorFragment {

	/** 当前依附activity的上下文 */
	Context context;
	/** 当前目标输入框 */
	EditText targetEdit;

	/** 键盘按键id */
	int[] keypadIds = new int[] { R.id.calculator_zero, R.id.calculator_one,
			R.id.calculator_two, R.id.calculator_three, R.id.calculator_four,
			R.id.calculator_five, R.id.calculator_six, R.id.calculator_seven,
			R.id.calculator_eight, R.id.calculator_nine,
			R.id.calculator_extra_key, R.id.calculator_dot,
			R.id.calculator_clear,
			R.id.calculator_backspace };

	/** 所有键盘按钮 */
	Button[] keypadButtons;

	/** 与输入框绑定的touch侦听器 */
	public View.OnTouchListener touchListener = new EditTextTouchListener(this);

	/** 与输入框绑定的焦点改变侦听器 */
	public View.OnFocusChangeListener focusListener = new EditTextFocusListener(
			this);

	/** 与键盘按键绑定的事件处理器 */
	private View.OnClickListener clickListener = new KeypadClickListener(this);

	private View rootView;

	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// 完成初始化绑定操作
		bindKeypad();
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// 当前依附activity的上下文
		context = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_calculator_keypad,
				container, false);
		return rootView;
	}

	/**
	 * 删除光标左侧字符
	 */
	public void deleteChar() {
		Editable editable = targetEdit.getText();
		// Only the selection start is used: with "123" and the cursor at 2, the "2" is removed,
		// leaving "13". At position 0 or on empty text nothing happens.
		int pos = targetEdit.getSelectionStart();

		if (!TextUtils.isEmpty(editable) && pos > 0) {
			// 模仿退格键删除左侧字符
			editable.delete(pos - 1, pos);
		}

	}

	/**
	 * 给数字按键和功能按键设置事件侦听器
	 */
	public void bindKeypad() {
		keypadButtons = new Button[keypadIds.length];
		for (int i = 0; i < keypadIds.length; i++) {
			keypadButtons[i] = (Button) rootView.findViewById(keypadIds[i]);
			keypadButtons[i].setOnClickListener(clickListener);
		}
	}

	/**
	 * 设定当前输入目标
	 * 
	 * @param paramEditText
	 */
	public void setTargetEdit(EditText paramEditText) {
		targetEdit = paramEditText;
	}

	/**
	 * 插入字符
	 * 
	 * @param text
	 */
	public void insertText(String text) {
		// Like the other editing methods, this assumes targetEdit is set; KeypadClickListener
		// checks that before calling. A second dot is refused anywhere in the text, so "1.5" stays
		// "1.5". Other keys are inserted at the selection start, and any selected text is left in
		// place.
		Editable editable = targetEdit.getText();
		// 当前已存在字符点，则不追加
		if (text.equals(".") && editable.toString().contains(text)) {
			return;
		}
		// 目标光标位置
		int pos = targetEdit.getSelectionStart();
		// 将按键值插入目标框目标位置
		editable.insert(pos, text);
	}

	/**
	 * 清空目标框字符
	 */
	public void clearText() {
		targetEdit.setText("");
	}

}

/*
 * Builds an on-screen password keypad from a layout, with a digit panel and a letter panel, and
 * keeps the typed text only as layered ciphertext in the static buffer. createKeyboardView must
 * run first, because it inflates the views, looks up every key and binds the click listeners that
 * the panel setters and mode switches rely on. Each key press checks the decrypted length against
 * maxLength, wraps the new character in a fresh cipher layer through PasswordCipher.encryptAppend,
 * and reports the new buffer to the KeypadWatcher. Backspace peels one layer, clear resets to an
 * encrypted empty string, and OK or a tap on the root layout reports with the end flag set.
 */
package com.eldabex.basic.android.widget.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldabex.basic.R;
import com.eldabex.sdk.base.util.StringUtils;

public class DigitPwdKeyPad extends View {

	/** 当前输入的逐层加密密文 */
	public static StringBuffer buffer = new StringBuffer();

	private RelativeLayout keypad_rela;

	private KeypadWatcher keypadWatcher;
	/** 键盘主view */
	private View keypad_v;
	/** 数字区面板 */
	private LinearLayout keypad_num;
	/** 字符面板 */
	private LinearLayout keypad_lower;
	/** 数字键盘面板ABC字母切换键 */
	private Button keypad_num_change_abc;

	/** 字符面板ABC字符切换键，左 */
	private Button keypad_character_change_left_ABC;
	/** 字符面板ABC字符切换键，右 */
	private Button keypad_character_change_right_ABC;
	/** 字符面板123字符切换键， */
	private Button keypad_character_change_123;

	/** 字符面板退格区域， */
	private RelativeLayout keypad_character_backspace_rel;
	private RelativeLayout keypad_num_backspace_rel;

	/** 字符面板BACK键， */
	private ImageButton keypad_character_backspace_btn;
	/** 数字面板BACK键， */
	private ImageButton keypad_num_backspace_btn;
	/** 字符面板OK键， */
	private Button keypad_character_ok_btn;
	/** 字符面板empty键， */
	private Button keypad_character_empty_btn;

	private Context context = null;

	/**
	 * Upper bound on the plain-text length; once the decrypted buffer reaches it, key presses are
	 * ignored.
	 */
	private int maxLength = 6;

	/**
	 * Parallel by index with keyname1 and mButtons1, so the button found for digitkeys1[k] is
	 * labelled and typed as keyname1[k].
	 */
	private int[] digitkeys1 = { R.id.digitkeypad_0, R.id.digitkeypad_1,
			R.id.digitkeypad_2, R.id.digitkeypad_3, R.id.digitkeypad_4,
			R.id.digitkeypad_5, R.id.digitkeypad_6, R.id.digitkeypad_7,
			R.id.digitkeypad_8, R.id.digitkeypad_9, };
	private String[] keyname1 = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	private Button[] mButtons1 = new Button[10];

	/**
	 * Parallel by index with keyname and mButtons, in a-to-z order; the two arrays must stay the
	 * same length and order.
	 */
	private int[] keys = { R.id.keypad_lower_a, R.id.keypad_lower_b,
			R.id.keypad_lower_c, R.id.keypad_lower_d, R.id.keypad_lower_e,
			R.id.keypad_lower_f, R.id.keypad_lower_g, R.id.keypad_lower_h,
			R.id.keypad_lower_i, R.id.keypad_lower_j, R.id.keypad_lower_k,
			R.id.keypad_lower_l, R.id.keypad_lower_m, R.id.keypad_lower_n,
			R.id.keypad_lower_o, R.id.keypad_lower_p, R.id.keypad_lower_q,
			R.id.keypad_lower_r, R.id.keypad_lower_s, R.id.keypad_lower_t,
			R.id.keypad_lower_u, R.id.keypad_lower_v, R.id.keypad_lower_w,
			R.id.keypad_lower_x, R.id.keypad_lower_y, R.id.keypad_lower_z, };
	private String[] keyname = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x", "y", "z" };

	private Button[] mButtons = new Button[26];

	/** 当前键盘模式状态 */
	public int kbstate = 1;// 0:字母面板,1:切换大小写,2:数字面板

	/** 是否启用模式切换键 */
	private boolean alphanKeyWord = true;
	/** 是否能选输入键 */
	private boolean keystate = true;
	/** 键盘模式是否为大写 */
	private boolean iscapital = false;

	/** 初始化键盘 */
	public DigitPwdKeyPad(Context context) {
		super(context);
		this.context = context;
		// Starts every new keypad with an empty plain buffer and drops input left by an earlier
		// instance; the first key press then encrypts that character alone as the innermost layer.
		buffer = new StringBuffer();
	}

	/**
	 * 字母键盘
	 * 
	 * @param state
	 */
	public void setAlphanumericKeyBoard(boolean state) {
		// Needs createKeyboardView to have run first, because these buttons and panels are only
		// assigned there.
		keypad_num_change_abc.setClickable(true);
		keypad_num_change_abc.setText("abc");
		// keystate is read only while createKeyboardView binds the keys, so a value set here does
		// not change which keys already have listeners.
		this.keystate = state;
		keypad_num.setVisibility(View.GONE);
		keypad_lower.setVisibility(View.VISIBLE);

	}

	/**
	 * 数字键盘
	 * 
	 * @param state
	 */
	public void setDigitalKeyboard(boolean state) {
		// Making the letters switch unclickable and blanking its label keeps the digit panel from
		// moving to letters through this key.
		keypad_num_change_abc.setClickable(false);
		keypad_num_change_abc.setText(" ");
		this.keystate = state;
		keypad_num.setVisibility(View.VISIBLE);
		keypad_lower.setVisibility(View.GONE);
	}

	public void setOnKeypadWatcherListener(KeypadWatcher watcher) {
		keypadWatcher = watcher;
	}

	/**
	 * 刷新键盘按钮事件
	 */
	private void refreshKeyboardMode() {
		// Applies the value just written to kbstate: 0 shows the letter panel, 2 shows the digit
		// panel, and 1 flips the letter case instead of choosing a panel.
		switch (kbstate) {
		case 0:
			keypad_num.setVisibility(View.GONE);
			keypad_lower.setVisibility(View.VISIBLE);
			break;
		case 1:
			// The letter keys show the current case, while both switch keys show the case that a
			// press would move to. For example, from lower case a press relabels a..z to A..Z,
			// sets the switch keys to abc and sets iscapital true, which LetterKeyListener then
			// uses to type capitals.
			if (iscapital) {
				for (int i = 0; i < mButtons.length; i++) {
					mButtons[i].setText(keyname[i]);
				}
				keypad_character_change_left_ABC.setText("ABC");
				keypad_character_change_right_ABC.setText("ABC");
				iscapital = false;
			} else {
				for (int i = 0; i < mButtons.length; i++) {
					mButtons[i].setText(keyname[i].toUpperCase());
				}
				keypad_character_change_left_ABC.setText("abc");
				keypad_character_change_right_ABC.setText("abc");
				iscapital = true;
			}
			break;
		case 2:
			keypad_num.setVisibility(View.VISIBLE);
			keypad_lower.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {

	}

	/**
	 * 创建键盘视图并绑定各按键事件
	 **/
	public View createKeyboardView() {
		// Inflated without a parent, so nothing is attached here; the caller places the returned
		// view in a window.
		keypad_v = LayoutInflater.from(context).inflate(
				R.layout.control_digitpasswordkeypad, null);

		keypad_num_backspace_btn = (ImageButton) keypad_v
				.findViewById(R.id.keypad_num_backspace_btn);
		keypad_character_ok_btn = (Button) keypad_v
				.findViewById(R.id.keypad_character_ok_btn);
		keypad_num = (LinearLayout) keypad_v.findViewById(R.id.keypad_num);
		keypad_lower = (LinearLayout) keypad_v.findViewById(R.id.keypad_lower);

		keypad_num_change_abc = (Button) keypad_v
				.findViewById(R.id.keypad_num_change_abc);
		keypad_character_change_left_ABC = (Button) keypad_v
				.findViewById(R.id.keypad_character_change_left_ABC);
		keypad_character_change_right_ABC = (Button) keypad_v
				.findViewById(R.id.keypad_character_change_right_ABC);
		keypad_character_change_123 = (Button) keypad_v
				.findViewById(R.id.keypad_character_change_123);
		keypad_character_empty_btn = (Button) keypad_v
				.findViewById(R.id.keypad_character_empty_btn);

		keypad_character_backspace_btn = (ImageButton) keypad_v
				.findViewById(R.id.keypad_character_backspace_btn);
		keypad_character_backspace_rel = (RelativeLayout) keypad_v
				.findViewById(R.id.keypad_character_backspace);
		keypad_num_backspace_rel = (RelativeLayout) keypad_v
				.findViewById(R.id.keypad_num_backspace);
		keypad_rela = (RelativeLayout) keypad_v
				.findViewById(R.id.digitkeypadrootlayout);
		// One listener serves all four mode keys and branches on the clicked view's id.
		OnClickListener charChangeListener = new ModeSwitchListener();

		if (alphanKeyWord) {
			keypad_num_change_abc.setOnClickListener(charChangeListener);
			keypad_character_change_left_ABC
					.setOnClickListener(charChangeListener);
			keypad_character_change_right_ABC
					.setOnClickListener(charChangeListener);
			keypad_character_change_123.setOnClickListener(charChangeListener);
		}

		// Backspace, OK, clear and the root layout share one listener that branches on view id; a
		// tap on the root layout ends input just as OK does.
		OnClickListener actionListener = new ActionClickListener();
		keypad_num_backspace_btn.setOnClickListener(actionListener);
		keypad_character_ok_btn.setOnClickListener(actionListener);
		keypad_character_backspace_btn.setOnClickListener(actionListener);
		keypad_character_backspace_rel.setOnClickListener(actionListener);
		keypad_num_backspace_rel.setOnClickListener(actionListener);
		keypad_character_empty_btn.setOnClickListener(actionListener);
		keypad_rela.setOnClickListener(actionListener);

		// Keys are looked up, labelled from the name arrays and bound only when keystate is true;
		// otherwise mButtons and mButtons1 keep null entries.
		if (this.keystate) {
			OnClickListener listener = new DigitKeyListener();
			for (int k = 0; k < mButtons1.length; k++) {
				mButtons1[k] = (Button) keypad_v.findViewById(digitkeys1[k]);
				mButtons1[k].setText(keyname1[k]);
				mButtons1[k].setOnClickListener(listener);
			}

			OnClickListener listener1 = new LetterKeyListener();
			for (int k = 0; k < mButtons.length; k++) {
				mButtons[k] = (Button) keypad_v.findViewById(keys[k]);
				mButtons[k].setText(keyname[k]);
				mButtons[k].setOnClickListener(listener1);
			}

		}
		keypad_num.setFocusableInTouchMode(true);
		keypad_lower.setFocusableInTouchMode(true);

		return keypad_v;
	}

	/**
	 * Takes effect on the next key press, since every press compares against the current
	 * maxLength.
	 */
	public void setMaxLength(String popupmessage, int maxLength) {
		this.maxLength = maxLength;
	}

	/** 模式切换事件监听器 */
	private class ModeSwitchListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The pressed switch key sets kbstate and refreshKeyboardMode applies it: the abc key
			// gives 0, either ABC key gives 1 and the 123 key gives 2.
			int id = v.getId();
			if (id == R.id.keypad_character_empty_btn) {
				buffer = new StringBuffer(PasswordCipher
						.encryptAppend(new StringBuffer(), ""));
				keypadWatcher.onPasswordChanged(buffer, false);
			} else if (id == R.id.keypad_num_change_abc) {
				kbstate = 0;
				refreshKeyboardMode();
			} else if (id == R.id.keypad_character_change_left_ABC
					|| id == R.id.keypad_character_change_right_ABC) {
				kbstate = 1;
				refreshKeyboardMode();
			} else if (id == R.id.keypad_character_change_123) {
				kbstate = 2;
				refreshKeyboardMode();
			}
		}
	}

	/** 数字按钮事件监听器 */
	private class DigitKeyListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();

			// Decrypts the whole layer chain on every press to learn the plain length; an empty
			// buffer skips this because nothing has been typed yet. With maxLength 6 and six
			// characters typed, the press is dropped and the watcher is not called.
			if (buffer.length() > 0
					&& PasswordCipher.decryptReversed(buffer.toString())
							.length() >= maxLength) {
				return;
			}

			// Maps the clicked id to its digit by index; an id not in digitkeys1 types nothing.
			for (int k = 0; k < digitkeys1.length; k++) {
				if (viewid == digitkeys1[k]) {
					if (buffer.length() > 0
							&& PasswordCipher.decryptReversed(buffer.toString())
									.length() == maxLength) {
						return;
					}
					// encryptAppend appends the digit to the current buffer object and returns a
					// new ciphertext around it, so buffer is replaced by a fresh outer layer. For
					// example, with a buffer encrypting "1", pressing 2 yields a layer that
					// encrypts that hex plus "2", which decryptReversed reads back as "12".
					buffer = new StringBuffer(PasswordCipher.encryptAppend(
							buffer, keyname1[k]));
					// Each accepted key is reported with end false, so input stays open.
					keypadWatcher.onPasswordChanged(buffer, false);
					break;
				}
			}

		}
	}

	private class LetterKeyListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			// Applies the same length gate as the digit keys before looking up the letter.
			if (buffer.length() > 0
					&& PasswordCipher.decryptReversed(buffer.toString())
					.length() >= maxLength) {
				return;
			}
			for (int k = 0; k < keys.length; k++) {
				if (viewid == keys[k]) {
					if (buffer.length() > 0
							&& PasswordCipher.decryptReversed(buffer.toString())
							.length() == maxLength) {
						return;
					}
					// The case follows iscapital, which only the ABC switch keys toggle, so the
					// typed character matches the labels shown.
					if(iscapital){
						buffer = new StringBuffer(PasswordCipher.encryptAppend(
								buffer, keyname[k].toUpperCase()));
					}else {
						buffer = new StringBuffer(PasswordCipher.encryptAppend(
								buffer, keyname[k]));
					}
					keypadWatcher.onPasswordChanged(buffer, false);
					return;
				}
			}
		}

	}

	/** 动作事件监听器 */
	private class ActionClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Clear stores the encryption of an empty string, which decryptReversed reads as empty
			// and which later keys wrap as their innermost layer.
			if (id == R.id.keypad_character_empty_btn) {
				buffer = new StringBuffer(PasswordCipher.encryptAppend(
						new StringBuffer(), ""));
				keypadWatcher.onPasswordChanged(buffer, false);
			} else if (id == R.id.keypad_num_backspace_btn
					|| id == R.id.keypad_character_backspace_btn
					|| id == R.id.keypad_character_backspace
					|| id == R.id.keypad_num_backspace) {
				// 删除
				String decryptReversedpwd = PasswordCipher
						.decryptReversed(buffer.toString()).toString();
				// A layer is peeled only when at least two plain characters remain. With one left,
				// that layer's plain text can be the character alone, and peeling it would leave a
				// bare empty string instead of ciphertext, so the buffer is reset to the encrypted
				// empty string. For example, "12" becomes the hex of the layer holding "1", and
				// "1" becomes the empty state.
				if (!StringUtils.isEmpty(decryptReversedpwd)
						&& PasswordCipher.decryptReversed(buffer.toString())
								.toString().length() > 1) {
					buffer = PasswordCipher.decrypt(buffer);
				} else {
					buffer = new StringBuffer(PasswordCipher.encryptAppend(
							new StringBuffer(), ""));
				}
				keypadWatcher.onPasswordChanged(buffer, false);
			} else if (id == R.id.keypad_character_ok_btn) {
				// trigger num keboard ok
				keypadWatcher.onPasswordChanged(buffer, true);
			} else if (id == R.id.digitkeypadrootlayout) {
				// OK and a tap on the root layout both send end true, which makes UpdateInputTask
				// remove the keyboard from the window.
				keypadWatcher.onPasswordChanged(buffer, true);
			}
		}
	};
}

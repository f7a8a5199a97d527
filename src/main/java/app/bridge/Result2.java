/*
 * Builds the uniform reply envelope for bridge plugins: a code, a message and optional data. It
 * becomes a JSONObject by serializing the whole object with Gson and reparsing the text. Instances
 * only come from the okEmpty, ok and error factories, so the code and message always form one
 * ResultCode pair.
 */
package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class Result2<E> {

  private int    code;
  private String message;
  private E      data;

  private Result2(int code, String message) {
    this(code, message, null);
  }

  private Result2(int code, String message, E data) {
    this.code = code;
    this.message = message;
    this.data = data;
  }

  public static <E> Result2<E> okEmpty() {
    return new Result2<>(ResultCode.OK.value, ResultCode.OK.message);
  }

  public static <E> Result2<E> ok(E data) {
    return new Result2<>(ResultCode.OK.value, ResultCode.OK.message, data);
  }

  public static <E> Result2<E> error() {
    return new Result2<>(ResultCode.ERROR.value, ResultCode.ERROR.message);
  }

  public JSONObject toJsonObject() {
    com.google.gson.Gson gson = new com.google.gson.Gson();

    try {
      // Gson omits null fields by default, so okEmpty and error replies carry only code and
      // message. If reparsing fails this returns null, and callers that pass it straight to
      // onResult then send null.
      JSONObject jsonObject = new JSONObject(gson.toJson(this));
      return jsonObject;
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }


  /**
   * OK is code 1 and ERROR is code 0, the same status values the other plugins use in their
   * hand-built replies.
   */
  private enum ResultCode {
      /* 成功 */
    OK(1, "操作成功"),

    ERROR(0, "操作失败");

    //操作应答码
    public int    value;
    public String message;

    ResultCode(int resultCode, String resultMsg) {
      this.value = resultCode;
      this.message = resultMsg;
    }
  }
}

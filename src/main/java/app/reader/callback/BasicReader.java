/*
 * Drives a card reader over a request and reply protocol. Each public command method stores its
 * listener, records the command in commandId, builds a frame with commandFactory and sends it. Raw
 * replies come back through onSend, which turns them into a ResponsePacket for dispatchResponse.
 * Transport failures and non-success status words go to onError(int). Both dispatchers pick the
 * listener only by commandId, so a reply is always routed as if it answered the command sent last.
 * Reply payloads are TLV lists read with TlvCodec, and the private helpers at the end turn
 * particular tags into model objects or listener arguments.
 */
package app.reader.callback;

import android.util.Log;

import app.pos.emv.reader.model.CardRecord;
import app.emv.model.CardTradeInfo;
import app.emv.model.DeviceCapability;
import app.emv.model.EmvCardConfig;
import app.emv.model.EmvDataRequest;
import app.emv.model.EmvTradeRequest;
import app.emv.model.ErrorMessages;
import app.pos.emv.reader.model.IcTradeResult;
import app.pos.emv.reader.model.KeyInput;
import app.emv.model.PrintInfo;
import app.emv.model.ResponsePacket;
import app.emv.model.StatusInfo;
import app.emv.model.TerminalParams;
import app.emv.model.TransactionData;
import app.emv.model.TransactionInfo;
import app.emv.model.TransactionOutcome;
import app.tlv.BcdCodec;
import app.tlv.HexUtil;
import app.tlv.Tlv;
import app.tlv.TlvCodec;

import java.io.UnsupportedEncodingException;

import protocol.codec.PacketFactory;
import protocol.model.PacketInfo;
import java.util.Hashtable;

/**
 * Singleton reader reached through getInstance. The listener fields it fills in the send methods
 * (statusListener, detectCallback, busyCallback and others) are inherited from AbstractReader. The
 * fields declared below belong to replies that only this class parses.
 */
public class BasicReader extends AbstractReader {

  /**
   * Text encoding name returned by getCharset. It is static, so it is shared by every reader, and
   * nothing in this class reassigns it.
   */
  private static String CHARSET = "GBK";
  /**
   * Set lazily by getInstance. It is public and non-final, so other code can read it directly,
   * replace it or clear it.
   */
  public static BasicReader instance;
  /**
   * Built through the overridable createCommandFactory during field initialisation. A subclass
   * override therefore runs before that subclass's own fields are assigned. Every send method and
   * onSend use this one builder.
   */
  public CommandBuilder commandFactory = createCommandFactory();
  /**
   * Stored by queryStatus. It is static, so the last value passed is shared by all instances.
   */
  private static byte keyIndex;
  /**
   * The command in flight: type, sub type, flags and mode of its header, as one number. Replies
   * and errors are routed by it.
   */
  private long commandId;
  // Listeners of the replies that only this reader parses.
  protected KeyInputListener keyInputListener;
  protected TextInputCallback textInputCallback;
  protected PasswordCallback passwordCallback;
  /**
   * Reached only through dispatchResponse and onError, like the other listener fields here. Each
   * has a success method for its own command and an onError(code, message) method.
   */
  protected FunctionCallback mFunctionCommand;
  protected SuspendCallback suspendCallback;
  protected StopCallback stopCallback;
  protected ShowMessageCallback showMessageCallback;
  protected SecondaryCallback secondaryCallback;
  protected PrinterStatusListener printerStatusListener;
  protected PrintFinishCallback printFinishCallback;
  protected DownloadCallback downloadCallback;
  protected CommChannelHolder commChannelHolder;
  protected BatteryLevelListener batteryLevelListener;
  protected TransactionDataListener transactionDataListener;
  protected SelectionListener selectionListener;
  protected HexDataListener hexDataListener;
  protected UploadCallback uploadCallback;
  protected ModeRecovery modeRecovery;
  protected DuplexDataListener duplexDataListener;
  protected DataReceiver dataReceiver;
  protected UnlockRecovery unlockRecovery;
  protected CardNumberListener cardNumberListener;
  protected DataListener dataListener;

  /**
   * Returns CHARSET, which stays "GBK" in the shown code because it is only assigned at its
   * declaration.
   */
  public static String getCharset() {
    return CHARSET;
  }

  /**
   * Lazy singleton. Being synchronized on the class, two threads calling it at once cannot both
   * build a reader. Later calls return the stored instance without locking work beyond the
   * method's monitor.
   */
  public static synchronized BasicReader getInstance() {
    if (instance != null) {
      return instance;
    }

    try {
      instance = new BasicReader();
    } catch (Exception e) {
      // A failed construction leaves instance null. The caller gets null, and the next call tries
      // to build the reader again rather than caching the failure.
      instance = null;
    }
    return instance;
  }

  /**
   * Asks the reader for its status. On success parseDeviceInfo turns the reply into a StatusInfo
   * for listener.onStatus; on failure listener.onError receives the code.
   */
  public synchronized void queryStatus(StatusListener listener, byte keyIndex) {
    this.statusListener = listener;
    BasicReader.keyIndex = keyIndex;
    // Must be set before sending, so the reply is routed to the status branch of dispatchResponse
    // and onError. Every send method keeps this order: store listener, set commandId, then send.
    commandId = 1095216922624L;
    try {
      sendPacket(commandFactory.buildStatusQuery());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the reader to wait for a card of cardMode while showing the two texts. Prompts sent
   * during the wait arrive through onReceive as detectCallback.onStatus. The final reply's
   * one-byte FF4E tag becomes onCardDetected.
   */
  public synchronized void detectCard(CardType2 cardMode, String firstText, String secondText, int number,
      DetectCallback callback) {
    this.detectCallback = callback;
    commandId = 1095233503232L;

    try {
      // Uses sendPacketWithCode with the value 60000. sendEmvTrade passes 90000 and sendKeyLoad
      // passes 6000, while the other commands use plain sendPacket.
      sendPacketWithCode(commandFactory.buildCardRead(cardMode, firstText, secondText, number), 60000);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Starts a scan with scancmd. The reply's FF4F tag, BCD-decoded, reaches callback.onBarcode. An
   * empty string is passed when the reply has no payload at all.
   */
  public synchronized void startBarcodeScan(byte scancmd, BarcodeCallback callback) {
    this.barcodeCallback = callback;
    commandId = 1095250280448L;

    try {
      sendPacket(commandFactory.buildStart(scancmd));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Sends mode and data as one frame. The reply's FF4D value is handed unchanged to
   * listener.onPinData, and a missing payload reports code 19.
   */
  public synchronized void requestPinData(byte mode, byte[] data, PinDataListener listener) {
    this.pinDataListener = listener;
    commandId = 1095267057664L;

    try {
      sendPacket(commandFactory.buildDataSend(mode, data));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Sends tradeInfo as a key-update frame. The success reply carries no data for the caller, only
   * busyCallback.onBusy.
   */
  public synchronized void sendTradeInfo(CardTradeInfo tradeInfo, BusyCallback callback) {
    this.busyCallback = callback;
    commandId = 1097531982336L;

    try {
      sendPacket(commandFactory.buildKeyUpdate(tradeInfo));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The reply's FF0E value goes to callback.onRecv. A missing payload or a missing FF0E tag
   * reports code 19 through onError.
   */
  public synchronized void sendEmvDataRequest(EmvDataRequest request, RecvCallback callback) {
    this.recvCallback = callback;
    commandId = 1097532047360L;

    try {
      sendPacket(commandFactory.buildRecordSend(request));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Shares its command id with inputPin. The reply's FF07 value goes to dataCallback.onData. When
   * dataCallback is null, twoBlocksCallback or blockCallback is used instead, provided its extra
   * tag is in the reply.
   */
  public synchronized void sendEmvTrade(EmvTradeRequest request, DataCallback callback) {
    this.dataCallback = callback;
    commandId = 1097532112896L;

    try {
      sendPacketWithCode(commandFactory.buildConfigSend(request), 90000);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The reply must carry FF0B, FF0C and FF0D. parseKeyInfo passes all three as ASCII strings to
   * callback.onAccountStatus, or reports 19 if any is missing.
   */
  public synchronized void sendTerminalConfig(EmvCardConfig config, StatusCallback callback) {
    this.statusCallback = callback;
    commandId = 1097532178432L;

    try {
      sendPacket(commandFactory.buildInfoSend(config));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * timeout is passed boxed, as given, to buildPinSend. A success reply with a payload ends in
   * callback.onCancel; a success reply without a payload calls nothing.
   */
  public synchronized void sendKeyData(Byte timeout, byte[] config, CancelCallback callback) {
    this.cancelCallback = callback;
    commandId = 1097532043008L;

    try {
      sendPacket(commandFactory.buildPinSend(timeout, config));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Sends the key-load frame with the wait value 6000. Success reaches callback.onAbort, and
   * failure reaches callback.onError.
   */
  public void sendKeyLoad(CardTradeInfo tradeInfo, AbortCallback callback) {
    commandId = 1097532375296L;
    this.abortCallback = callback;

    try {
      sendPacketWithCode(commandFactory.buildKeyLoad(tradeInfo), 6000);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * PIN entry on the reader's keypad for the account in info (its remote address), as a trade
   * request with the PIN flag of info's encryption type; the PIN block comes back to
   * callback.onData like the card data of sendEmvTrade.
   */
  public synchronized void inputPin(PacketInfo info, DataCallback callback) {
    // A null remote address is sent as an empty account string rather than failing.
    String account = info.getRemoteAddress() == null ? "" : info.getRemoteAddress();
    // Builds the request from two zero bytes, the numeric value of info's encryption type and six
    // zero bytes. Routing through sendEmvTrade also sets dataCallback and commandId, so the PIN
    // reply is parsed as an FF07 value.
    sendEmvTrade(PacketFactory.create((byte) 0, (byte) 0, info.getEncryptType().value(), new byte[6], account), callback);
  }

  /**
   * Sends the frame from buildEnd. Success reaches callback.onStart, and failure reaches
   * callback.onError.
   */
  public synchronized void BackLightOn(StartCallback callback) {
    this.startCallback = callback;
    commandId = 1095283770112L;

    try {
      sendPacket(commandFactory.buildEnd());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Sends buildBeep(1). Success reaches callback.onTimeout, and failure reaches callback.onError.
   */
  public synchronized void LightOn(TimeoutCallback callback) {
    this.timeoutCallback = callback;
    commandId = 1095384498176L;

    try {
      sendPacket(commandFactory.buildBeep(1));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Sends buildAbort. The answer is a boolean only: onFlag(true) for a success status, and
   * onFlag(false) for any error while this command is in flight.
   */
  public synchronized void checkICCardOn(FlagCallback callback) {
    this.flagCallback = callback;
    commandId = 1095233437696L;

    try {
      sendPacket(commandFactory.buildAbort());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Entry point for a raw reply frame. It rejects it, or turns it into a ResponsePacket for
   * dispatchResponse.
   */
  @Override
  public void onSend(byte[] cmdBytes) {
    // A frame of zero or one byte cannot hold the two status bytes that dispatchResponse reads, so
    // it is reported as code 19.
    if (cmdBytes.length < 2) {
      this.onError(19);
    } else {
      // A null from buildResponse means the bytes did not form a reply. This is reported with the
      // same code 19 as a short frame.
      ResponsePacket rp = this.commandFactory.buildResponse(cmdBytes);
      if (rp == null) {
        this.onError(19);
      } else {
        this.dispatchResponse(rp);
      }
    }
  }

  /**
   * Handles data that arrives outside a reply. Only detectCard uses it; while any other command is
   * in flight the data is ignored.
   */
  @Override
  public void onReceive(byte[] data) {
    if (commandId == 1095233503232L) {
      // Hex text of all received bytes, upper-cased below. For example, bytes 0xCE 0x01 look up
      // the key "CE01".
      String codeStr = HexUtil.bytesToHex(data, data.length);
      Hashtable<String, String> hashtable = new Hashtable<>();
      // Status codes mapped to prompt texts for the cardholder. The table is rebuilt on each call,
      // and its only keys are CE01 to CE0A and CE10 to CE13.
      hashtable.put("CE01", "请刷卡");
      hashtable.put("CE02", "请确认卡号");
      hashtable.put("CE03", "请输入密码");
      hashtable.put("CE04", "不支持的指令");
      hashtable.put("CE05", "非法参数");
      hashtable.put("CE06", "Data域内容有误");
      hashtable.put("CE07", "Le不为0");
      hashtable.put("CE08", "用户操作超时");
      hashtable.put("CE09", "用户取消操作");
      hashtable.put("CE0A", "请重刷");
      hashtable.put("CE10", "请插卡");
      hashtable.put("CE11", "请刷卡或插入IC卡");
      hashtable.put("CE12", "请插入IC卡");
      hashtable.put("CE13", "请刷卡或插入IC卡,设备电量低,请及时充电!");

      // Hashtable.get returns null for any code missing from the table, and that null is passed to
      // onStatus as it is.
      String code = hashtable.get(codeStr.toUpperCase());
      detectCallback.onStatus(code);
    }
  }


  @Override
  public void onConnected() {
    // Only logs when debugging. It changes no state and calls no listener.
    if (debugEnabled) {
      Log.d("BasicReader", "Send ok");
    }
  }

  @Override
  public void onDisconnected() {
    // A lost link is reported as code 3 to whichever command is in flight.
    this.onError(3);
  }

  /**
   * Routes an error code to the listener of the command in commandId. Codes come from a status
   * word other than 36864, from transport failures, or from the code 19 and 21 reports of the
   * reply parsers. Most branches skip silently when their listener is null.
   */
  public void onError(int errorCode) {
    if (debugEnabled) {
      Log.e("BasicReader", "error mCommandId=" + commandId + "error code = " + errorCode);
    }

    // Looked up once, so every branch passes the same text with the code.
    String msg = ErrorMessages.getErrorMessage(errorCode);
    // Code 36369 goes to offlineCallback whatever command is in flight, but only while that
    // callback is set. With no offlineCallback, that code falls through to the per-command routing
    // like any other code.
    if (offlineCallback != null && (errorCode == 36369)) {
      offlineCallback.onOffline();
    } else if (commandId == 1095216660480L) {
      if (this.sessionEndListener != null) {
        this.sessionEndListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095216791552L) {
      if (this.terminalInfoListener != null) {
        this.terminalInfoListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095216857088L) {
      if (textListener != null) {
        textListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095216857344L) {
      if (pinEntryEndListener != null) {
        pinEntryEndListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095216922624L) {
      if (this.statusListener != null) {
        this.statusListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095216922625L) {
      if (commChannelHolder != null) {
        commChannelHolder.onError(errorCode, msg);
      }
    } else if (commandId == 1095217053696L) {
      if (this.exitListener != null) {
        this.exitListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095233437696L) {
      // This command's listener has no error method. It receives onFlag(false), and both the code
      // and the message are dropped.
      if (this.flagCallback != null) {
        this.flagCallback.onFlag(false);
      }
    } else if (commandId == 1095233503232L) {
      if (detectCallback != null) {
        detectCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095233568768L) {
      if (onlineCallback != null) {
        onlineCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095250280448L) {
      if (barcodeCallback != null) {
        barcodeCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095250214912L) {
      if (exitCallback != null) {
        exitCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095267057664L) {
      // Two different command ids share pinDataListener here, as they do in dispatchResponse.
      if (pinDataListener != null) {
        pinDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095267188736L) {
      if (pinDataListener != null) {
        pinDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095283769344L) {
      if (heartbeatCallback != null) {
        heartbeatCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095283769600L) {
      if (pinEntryStartListener != null) {
        pinEntryStartListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095283769856L) {
      if (doneCallback != null) {
        doneCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095283770112L) {
      if (startCallback != null) {
        startCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095283770368L) {
      if (versionCallback != null) {
        versionCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095300546560L) {
      if (confirmCallback != null) {
        confirmCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095300547072L) {
      if (confirmCallback != null) {
        confirmCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095384432640L) {
      if (printCallback != null) {
        printCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095384498176L) {
      if (timeoutCallback != null) {
        timeoutCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095384498177L) {
      if (infoCallback != null) {
        infoCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095384563712L) {
      if (batteryLevelListener != null) {
        batteryLevelListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095401209856L) {
      // no error callback for this command
    } else if (commandId == 1097565470720L) {
      if (this.mFunctionCommand != null) {
        this.mFunctionCommand.onError(errorCode, msg);
      }
    } else if (commandId == 1097565536256L) {
      if (chunkIndexCallback != null) {
        chunkIndexCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095401275392L) {
      if (printerStatusListener != null) {
        printerStatusListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095401340928L) {
      // no error callback for this command
    } else if (commandId == 1095401406464L) {
      if (printFinishCallback != null) {
        printFinishCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095401472000L) {
      // no error callback for this command
    } else if (commandId == 1095468384256L) {
      if (cardDataListener != null) {
        cardDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095468318720L) {
      if (uploadCallback != null) {
        uploadCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095468449792L) {
      if (chargeCallback != null) {
        chargeCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097380921344L) {
      if (downloadCallback != null) {
        downloadCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381576704L) {
      if (receiptCallback != null) {
        receiptCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381642240L) {
      if (contentCallback != null) {
        contentCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097380986880L) {
      if (updateCallback != null) {
        updateCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381511168L) {
      if (this.resetCallback != null) {
        resetCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381052416L) {
      // readyCallback is preferred. bytesCallback is told only when readyCallback is null, which
      // is the same order dispatchResponse uses.
      if (readyCallback != null) {
        readyCallback.onError(errorCode, msg);
      } else if (bytesCallback != null) {
        bytesCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381117952L) {
      if (queryCallback != null) {
        queryCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381183488L) {
      if (verifyCallback != null) {
        verifyCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381249024L) {
      if (cancelListener != null) {
        cancelListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097381380096L) {
      if (traceCallback != null) {
        traceCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097381445632L) {
      if (signatureDataListener != null) {
        signatureDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097381969920L) {
      if (transactionDataListener != null) {
        transactionDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097382035456L) {
      if (selectionListener != null) {
        selectionListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097382100992L) {
      if (parsedResultListener != null) {
        parsedResultListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097382166528L) {
      if (itemCallback != null) {
        itemCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097382232064L) {
      if (headerCallback != null) {
        headerCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097382297600L) {
      if (cardPresentListener != null) {
        cardPresentListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097531982080L) {
      if (modeCallback != null) {
        modeCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097531982336L) {
      if (busyCallback != null) {
        busyCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532375296L) {
      if (abortCallback != null) {
        abortCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097531982592L) {
      if (zeroCallback != null) {
        zeroCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097531982593L) {
      if (pauseCallback != null) {
        pauseCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532047360L) {
      if (recvCallback != null) {
        recvCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532112896L) {
      if (dataCallback != null) {
        dataCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532178688L) {
      if (operationCallback != null) {
        operationCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532178432L) {
      if (statusCallback != null) {
        statusCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532244224L) {
      if (displayTextListener != null) {
        displayTextListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097532243968L) {
      if (logMessageListener != null) {
        logMessageListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097548693504L) {
      if (masterKeyCallback != null) {
        masterKeyCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097548759040L) {
      if (rawDataListener != null) {
        rawDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097548824576L) {
      if (faultCallback != null) {
        faultCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097548890112L) {
      if (dataListener != null) {
        dataListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097548955648L) {
      if (waitListener != null) {
        waitListener.onError(errorCode, msg);
      }
    } else if (commandId == 1097532043008L) {
      if (cancelCallback != null) {
        cancelCallback.onError(errorCode, msg);
      }
    } else if (commandId == -255L) {
      if (connectedListener != null) {
        connectedListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095367655424L) {
      if (keyInputListener != null) {
        keyInputListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095367655424L) {
      if (keyInputListener != null) {
        keyInputListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095216988416L) {
      // keyCallback is preferred here, and responseCallback is told only without it. On success,
      // by contrast, dispatchResponse calls responseCallback first and then keyCallback.
      if (keyCallback != null) {
        keyCallback.onError(errorCode, msg);
      } else if (responseCallback != null) {
        responseCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095216988160L) {
      if (swipeCallback != null) {
        swipeCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097383018496L) {
      if (transactionCallback != null) {
        transactionCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097383084032L) {
      if (messageCallback != null) {
        messageCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097383149568L) {
      if (flushCallback != null) {
        flushCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097383280640L) {
      if (finishCallback != null) {
        finishCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097383215104L) {
      if (finishedListener != null) {
        finishedListener.onError(errorCode, msg);
      }
    } else if (commandId == 280976794058752L) {
      if (cardNumberListener != null) {
        cardNumberListener.onError(errorCode, msg);
      }
    } else if (commandId == 280976794124288L) {
      if (waitListener != null) {
        waitListener.onError(errorCode, msg);
      }
    } else if (commandId == 280968271233024L) {
      if (modeRecovery != null) {
        modeRecovery.onError(errorCode, msg);
      }
    } else if (commandId == 280414153342976L) {
      if (duplexDataListener != null) {
        duplexDataListener.onError(errorCode, msg);
      }
    } else if (commandId == -1L) {
      if (hexDataListener != null) {
        hexDataListener.onError(errorCode, msg);
      }
    } else if (commandId == 4287430656L) {
      if (suspendCallback != null) {
        suspendCallback.onError(errorCode, msg);
      }
    } else if (commandId == 4287430912L) {
      if (haltCallback != null) {
        haltCallback.onError(errorCode, msg);
      }
    } else if (commandId == 4279304192L) {
      if (dataReceiver != null) {
        dataReceiver.onError(errorCode, msg);
      }
    } else if (commandId == 1095501873152L) {
      if (showMessageCallback != null) {
        showMessageCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532440576L) {
      if (textInputCallback != null) {
        textInputCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097532506112L) {
      if (passwordCallback != null) {
        passwordCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485095936L) {
      if (secondaryCallback != null) {
        secondaryCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485161472L) {
      if (retryCallback != null) {
        retryCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485227008L) {
      if (pinCallback != null) {
        pinCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485292544L) {
      if (openCallback != null) {
        openCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485358080L) {
      if (closeCallback != null) {
        closeCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485423616L) {
      if (readerResetListener != null) {
        readerResetListener.onError(errorCode, msg);
      }
    } else if (commandId == 1095485489152L) {
      if (readCallback != null) {
        readCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095485554688L) {
      if (stopCallback != null) {
        stopCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1097565470976L) {
      if (chunkCallback != null) {
        chunkCallback.onError(errorCode, msg);
      }
    } else if (commandId == 1095486144512L) {
      if (keyDataListener != null) {
        keyDataListener.onError(errorCode, msg);
      }
    } else if (commandId == -7731711L) {
      encryptedCallback.onError(errorCode, msg);
    } else if (commandId == 1095486210048L) {
      timeoutListener.onError(errorCode, msg);
    } else if (commandId == -7731712L) {
      responseDataListener.onError(errorCode, msg);
    }
  }

  /**
   * A listener-style error drops its message and goes through onError(int), which looks the text
   * up again from the code.
   */
  @Override
  public void onError(int errorCode, String errorMessage) {
    this.onError(errorCode);
  }

  /**
   * Called from the field initialiser of commandFactory. Override it to supply a different
   * CommandBuilder to every send and to onSend.
   */
  public CommandBuilder createCommandFactory() {
    return new CommandBuilder();
  }

  /**
   * Parses a reply for the command in commandId. A non-success status word goes to onError.
   * Otherwise the branch for the command reads the payload (usually a TLV list) and calls its
   * listener. Malformed payloads are reported as code 19, and a result byte of 0xFF as code 21.
   */
  public void dispatchResponse(ResponsePacket rp) {
    if (debugEnabled) {
      Log.e("BasicReader", "SW1:" + Integer.toHexString(rp.getStatusWord1() & 255) + " SW2:" + Integer.toHexString(rp.getStatusWord2() & 255));
    }

    // Joins the two status bytes into one number. SW1 0x90 and SW2 0x00 give 144 * 256 + 0 =
    // 36864. Masking with 255 stops a byte such as (byte) 0x90 from sign-extending to a negative
    // int.
    int status = (rp.getStatusWord1() & 255) * 256 + (rp.getStatusWord2() & 255);
    // Any other status word becomes the error code itself. For example, a status word of 0x6A82
    // arrives as 106 * 256 + 130 = 27266.
    if (status != 36864) {
      this.onError(status);
    } else {
      if (debugEnabled) {
        Log.e("BasicReader", "mCommandId=" + commandId);
      }
      if (commandId == 1095216660480L) {
        if (this.sessionEndListener != null) {
          this.sessionEndListener.onSessionEnd();
        }
      } else if (commandId == 1095216791552L) {
        // Needs tag FF2F. parseEmvData builds a DeviceCapability from it for terminalInfoListener,
        // or reports 19.
        this.parseEmvData(rp.getPayload());
      } else if (commandId == 1095216857088L) {
        if (this.textListener != null) {
          try {
            // For this command the whole payload is the text; there is no TLV parsing.
            String inputText = new String(rp.getPayload(), "US-ASCII");
            textListener.onText(inputText);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            textListener.onError(19, ErrorMessages.getErrorMessage(19));
          }
        }
      } else if (commandId == 1095216857344L) {
        if (pinEntryEndListener != null) {
          pinEntryEndListener.onPinEntryEnd();
        }
      } else if (commandId == 1095216922624L) {
        if (this.statusListener != null) {
          StatusInfo statusInfo = this.parseDeviceInfo(rp.getPayload());
          this.statusListener.onStatus(statusInfo);
        }
      } else if (commandId == 1095216922625L) {
        if (commChannelHolder != null) {
          commChannelHolder.onCommChannel();
        }
      } else if (commandId == 1095217053696L) {
        if (this.exitListener != null) {
          this.exitListener.onExit();
        }
      } else if (commandId == 1095233437696L) {
        if (this.flagCallback != null) {
          this.flagCallback.onFlag(true);
        }
      } else if (commandId == 1095233503232L) {
        // Without a listener the reply is dropped before any parsing, so no error is raised
        // either.
        if (detectCallback == null) {
          return;
        }

        if (rp.getPayload() == null) {
          // Rerouted through onError, which for this command reaches detectCallback.onError.
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF4E");
          if (field == null) {
            detectCallback.onError(19, ErrorMessages.getErrorMessage(19));
            this.onError(19);
            return;
          }

          // The card kind must be exactly one byte. A longer or empty FF4E value is reported
          // directly to the listener.
          if (field.getLength() != 1) {
            detectCallback.onError(19, ErrorMessages.getErrorMessage(19));
            return;
          }

          byte data = field.getValue()[0];
          // 1 is a magnetic stripe, 2 a contact IC card and 4 a contactless card. Every other
          // value is reported as code 19.
          if (data == 2) {
            this.detectCallback.onCardDetected(CardType.IC_CARD);
          } else if (data == 1) {
            this.detectCallback.onCardDetected(CardType.MAGNETIC_CARD);
          } else if (data == 4) {
            this.detectCallback.onCardDetected(CardType.RF_CARD);
          } else {
            detectCallback.onError(19, ErrorMessages.getErrorMessage(19));
          }
        }
      } else if (commandId == 1095233568768L) {
        if (this.onlineCallback != null) {
          this.onlineCallback.onOnline();
        }
      } else if (commandId == 1095250280448L) {
        if (this.barcodeCallback != null) {
          // Stays empty when the reply has no payload, so onBarcode is still called.
          String barcode = "";
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            Tlv barcodetag = tlvTable.get("FF4F");
            barcode = BcdCodec.bcdToString(barcodetag.getValue());
          }

          barcodeCallback.onBarcode(barcode);
        }
      } else if (commandId == 1095250214912L) {
        if (this.exitCallback != null) {
          this.exitCallback.onExit();
        }
      } else if (commandId == 1095267057664L) {
        if (this.pinDataListener != null) {
          if (rp.getPayload() == null) {
            this.onError(19);
          } else {
            // The FF4D value is handed over raw, with no decoding.
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            Tlv pinData = tlvTable.get("FF4D");
            pinDataListener.onPinData(pinData.getValue());
          }
        }
      } else if (commandId == 1095267188736L) {
        if (this.pinDataListener != null) {
          if (rp.getPayload() == null) {
            this.onError(19);
          } else {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            Tlv pinData = tlvTable.get("FF4D");
            pinDataListener.onPinData(pinData.getValue());
          }
        }
      } else if (commandId == 1095283769344L) {
        // The branches from here that only call a method mark success for commands whose reply
        // carries no data for the caller.
        if (heartbeatCallback != null) {
          heartbeatCallback.onHeartbeat();
        }
      } else if (commandId == 1095283769600L) {
        if (this.pinEntryStartListener != null) {
          this.pinEntryStartListener.onPinEntryStart();
        }
      } else if (commandId == 1095283769856L) {
        if (this.doneCallback != null) {
          this.doneCallback.onDone();
        }
      } else if (commandId == 1095283770112L) {
        if (this.startCallback != null) {
          this.startCallback.onStart();
        }
      } else if (commandId == 1095283770368L) {
        if (this.versionCallback != null) {
          this.versionCallback.onVersion();
        }
      } else if (commandId == 1095300546560L) {
        if (confirmCallback != null) {
          confirmCallback.onConfirm();
        }
      } else if (commandId == 1095300547072L) {
        if (confirmCallback != null) {
          confirmCallback.onConfirm();
        }
      } else if (commandId == 1095384432640L) {
        if (printCallback != null) {
          printCallback.onPrint();
        }
      } else if (commandId == 1095367655424L) {
        if (keyInputListener != null) {
          // A missing payload is checked before FF31 is read, and reports 19 without calling
          // keyInputListener.
          byte[] bytes = rp.getPayload();
          KeyInput keyInput = new KeyInput();
          if (bytes == null) {
            this.onError(19);
            return;
          }
          Tlv field = TlvCodec.parseTlvs(rp.getPayload()).get("FF31");
          // 13 is Enter, 27 is Escape
          if (field.getValue()[0] == 13) {
            keyInput.setEnter(true);
          } else if (field.getValue()[0] == 27) {
            keyInput.setEscape(true);
          } else {
            // Any key code other than 13 or 27 sets only the "other" flag, so the actual key value
            // is not passed on.
            keyInput.setOther(true);
          }
          keyInputListener.onKeyInput(keyInput);
        }
      } else if (commandId == 1095216988160L) {
        if (swipeCallback != null) {
          swipeCallback.onSwipe();
        }
      } else if (commandId == 1095216988416L) {
        // Builds a CardRecord from optional tags. Each missing tag becomes an empty string, or a
        // null DF01.
        byte[] bytes = rp.getPayload();
        try {
          if (bytes == null) {
            this.onError(19);
            return;
          }
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv ff02 = tlvTable.get("FF02");
          Tlv ff2d = tlvTable.get("FF2D");
          Tlv ff52 = tlvTable.get("FF52");
          Tlv ff51 = tlvTable.get("FF51");
          Tlv ff53 = tlvTable.get("FF53");
          Tlv df01 = tlvTable.get("DF01");
          String number;
          String fullNumber;
          // Without FF02 the number part is empty, and fullNumber then becomes just the prefix, or
          // stays empty.
          if (ff02 != null) {
            number = new String(ff02.getValue(), "US-ASCII");
            fullNumber = number;
          } else {
            fullNumber = "";
            number = "";
          }
          String prefix;
          if (ff2d != null) {
            prefix = new String(ff2d.getValue(), "US-ASCII");
            // The prefix goes in front. FF2D "62" and FF02 "1234" give fullNumber "621234", while
            // the record keeps the two parts apart.
            fullNumber = new StringBuilder(prefix).append(number).toString();
          } else {
            prefix = "";
          }
          // FF52 is the only tag here decoded as GB2312. The others are ASCII, and DF01 stays as
          // raw bytes or null.
          String ff52Text = ff52 != null ? new String(ff52.getValue(), "GB2312") : "";
          String ff51Text = ff51 != null ? new String(ff51.getValue(), "US-ASCII") : "";
          String ff53Text = ff53 != null ? new String(ff53.getValue(), "US-ASCII") : "";
          byte[] df01Bytes = df01 != null ? df01.getValue() : null;
          CardRecord record = new CardRecord();
          record.setTagFF2D(prefix);
          record.setTagFF02(number);
          record.setTagFF51(ff51Text);
          record.setTagFF52(ff52Text);
          record.setTagDF01(df01Bytes);
          record.setTagFF53(ff53Text);
          // responseCallback, if set, gets the full record before keyCallback gets the joined
          // number.
          if (responseCallback != null) {
            responseCallback.onResponse(record);
          }
          keyCallback.onKey(fullNumber);
        } catch (Exception e) {
        }
      } else if (commandId == 1095384498176L) {
        if (timeoutCallback != null) {
          timeoutCallback.onTimeout();
        }
      } else if (commandId == 1095384498177L) {
        if (infoCallback != null) {
          infoCallback.onInfo();
        }
      } else if (commandId == 1095384563712L) {
        byte[] bytes = rp.getPayload();
        // Starts as BAD_BATTERY, which is also what remains for an FF54 value above 5.
        BatteryLevel level = BatteryLevel.BAD_BATTERY;
        if (bytes != null) {
          Tlv field = TlvCodec.parseTlvs(rp.getPayload()).get("FF54");
          // FF54 must be exactly one byte, from 0 for BAD_BATTERY to 5 for FULL_BATTERY.
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            byte value = field.getValue()[0];
            if (value == 0) {
              level = BatteryLevel.BAD_BATTERY;
            } else if (value == 1) {
              level = BatteryLevel.NEED_CHARGE;
            } else if (value == 2) {
              level = BatteryLevel.LOW_BATTERY;
            } else if (value == 3) {
              level = BatteryLevel.NORMAL_BATTERY;
            } else if (value == 4) {
              level = BatteryLevel.HIGH_BATTERY;
            } else if (value == 5) {
              level = BatteryLevel.FULL_BATTERY;
            }
          } else {
            this.onError(19);
          }
        } else {
          this.onError(19);
        }
        // This is reached even after onError(19). A reply with a bad or missing FF54 therefore
        // gives the listener an error followed by BAD_BATTERY.
        if (batteryLevelListener != null) {
          batteryLevelListener.onBatteryLevel(level);
        }
      } else if (commandId == 1095401209856L) {
        // no callback for this command
      } else if (commandId == 1097565470720L) {
        if (this.mFunctionCommand != null) {
          this.mFunctionCommand.onFunction();
        }
      } else if (commandId == 1097565470976L) {
        // The FF47 value is handed to chunkCallback raw.
        Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
        Tlv blockData = tlvTable.get("FF47");
        if (this.chunkCallback != null) {
          chunkCallback.onChunk(blockData.getValue());
        }
      } else if (commandId == 1097565536256L) {
        Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
        Tlv chunkData = tlvTable.get("FF48");
        Tlv chunkIndex = tlvTable.get("FF78");
        if (this.chunkIndexCallback != null) {
          // FF78 holds the index as one ASCII digit, and subtracting '0' gives its number. For
          // example, '3' (51) minus '0' (48) gives 3.
          chunkIndexCallback.onChunkIndex(chunkData.getValue(), chunkIndex.getValue()[0] - '0');
        }
      } else if (commandId == 1095401275392L) {
        byte[] bytes = rp.getPayload();
        // Same pattern as the battery branch. The default is PRINT_NORMAL, a value above 6 keeps
        // it, and a bad reply sends onError(19) followed by PRINT_NORMAL.
        PrinterStatus printerStatus = PrinterStatus.PRINT_NORMAL;
        if (bytes != null) {
          Tlv field = TlvCodec.parseTlvs(rp.getPayload()).get("FF37");
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            byte value = field.getValue()[0];
            if (value == 0) {
              printerStatus = PrinterStatus.PRINT_NORMAL;
            } else if (value == 1) {
              printerStatus = PrinterStatus.OUT_OF_PAPER;
            } else if (value == 2) {
              printerStatus = PrinterStatus.PRINT_BUSY;
            } else if (value == 3) {
              printerStatus = PrinterStatus.NOT_RESPONSE;
            } else if (value == 4) {
              printerStatus = PrinterStatus.PRINT_ERROR;
            } else if (value == 5) {
              printerStatus = PrinterStatus.LOW_BATTERY;
            } else if (value == 6) {
              printerStatus = PrinterStatus.NO_BATTERY;
            }
          } else {
            this.onError(19);
          }
        } else {
          this.onError(19);
        }
        if (printerStatusListener != null) {
          printerStatusListener.onPrinterStatus(printerStatus);
        }
      } else if (commandId == 1095401340928L) {
        // no callback for this command
      } else if (commandId == 1095401406464L) {
        if (printFinishCallback != null) {
          printFinishCallback.onPrintFinish();
        }
      } else if (commandId == 1095401472000L) {
        // no callback for this command
      } else if (commandId == 1095468384256L) {
        if (cardDataListener != null) {
          cardDataListener.onCardData();
        }
      } else if (commandId == 1095468318720L) {
        // parseUploadData needs FF5E and passes its value to uploadCallback.
        parseUploadData(rp.getPayload());
      } else if (commandId == 1095468449792L) {
        if (chargeCallback != null) {
          chargeCallback.onCharge();
        }
      } else if (commandId == 1097380921344L) {
        if (downloadCallback != null) {
          downloadCallback.onDownload();
        }
      } else if (commandId == 1097381576704L) {
        if (receiptCallback != null) {
          receiptCallback.onReceipt();
        }
      } else if (commandId == 1097381642240L) {
        if (contentCallback != null) {
          contentCallback.onContent();
        }
      } else if (commandId == 1097380986880L) {
        if (updateCallback != null) {
          updateCallback.onUpdate();
        }
      } else if (commandId == 1097381511168L) {
        if (resetCallback != null) {
          resetCallback.onReset();
        }
      } else if (commandId == 1097381052416L) {
        if (readyCallback != null) {
          readyCallback.onReady();
        } else if (bytesCallback != null) {
          // Only when readyCallback is null: the FF36 value goes to bytesCallback, or null if the
          // tag is absent.
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF36");
          bytesCallback.onBytes(field != null ? field.getValue() : null);
        }
      } else if (commandId == 1097381117952L) {
        if (queryCallback != null) {
          queryCallback.onQuery();
        }
      } else if (commandId == 1097381183488L) {
        if (verifyCallback != null) {
          verifyCallback.onVerify();
        }
      } else if (commandId == 1097381249024L) {
        if (cancelListener != null) {
          cancelListener.onCancel();
        }
      } else if (commandId == 1097381380096L) {
        if (traceCallback != null) {
          traceCallback.onTrace();
        }
      } else if (commandId == 1097381445632L) {
        if (this.signatureDataListener != null) {
          // The whole payload goes to the listener unparsed, and may be null.
          this.signatureDataListener.onSignatureData(rp.getPayload());
        }
      } else if (commandId == 1097383149568L) {
        this.flushCallback.onFlush();
      } else if (commandId == 1097383280640L) {
        this.finishCallback.onFinish();
      } else if (commandId == 1097383215104L) {
        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          if (tlvTable != null && tlvTable.get("FF77") != null) {
            // The BCD text of FF77 is parsed as a decimal int for onFinished.
            String enrectData = BcdCodec.bcdToString(tlvTable.get("FF77").getValue());
            this.finishedListener.onFinished(Integer.parseInt(enrectData));
          } else {
            this.onError(19);
          }
        }
      } else if (commandId == 1097383018496L) {
        if (this.transactionCallback == null) {
          return;
        }

        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          // The tags read here are FF71 (result code), FF56, FF03, and the EMV tags 57, 5F34 and
          // 5F24. They are passed on under the names given below.
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF71");
          Tlv field1 = tlvTable.get("FF56");
          Tlv tag = tlvTable.get("FF03");
          Tlv field2 = tlvTable.get("57");
          Tlv field3 = tlvTable.get("5F34");
          Tlv field4 = tlvTable.get("5F24");
          // FF71 must be exactly one byte, or the reply is rejected before any other field is
          // read.
          if (field == null || field.getValue() == null || field.getValue().length != 1) {
            this.onError(19);
            return;
          }

          // FAILURE is the default. An unknown result code therefore still reaches onTransaction,
          // with FAILURE, after onError(19).
          TransactionResult transactionResult = TransactionResult.FAILURE;
          if (field.getValue()[0] == 0) {
            transactionResult = TransactionResult.OFFLINE_APPROVE;
          } else if (field.getValue()[0] == 1) {
            transactionResult = TransactionResult.OFFLINE_REFUSE;
          } else if (field.getValue()[0] == 2) {
            transactionResult = TransactionResult.TURN_ONLINE;
          } else if (field.getValue()[0] == -3) {
            transactionResult = TransactionResult.TURN_PAYOFF;
          } else if (field.getValue()[0] == -1) {
            transactionResult = TransactionResult.FAILURE;
          } else if (field.getValue()[0] == -1) {
            this.onError(21);
          } else {
            this.onError(19);
          }

          String panSequenceNum = "";
          if (field1 != null && field1.getValue() != null) {
            panSequenceNum = BcdCodec.bcdToString(field1.getValue());
          }

          String terminalSerialNumber = "";
          if (tag != null && tag.getValue() != null) {
            // Decoded with the platform default charset, unlike the named charsets used elsewhere
            // in this class.
            terminalSerialNumber = new String(tag.getValue());
          }

          String track2Data = "";
          if (field2 != null && field2.getValue() != null) {
            track2Data = BcdCodec.bcdToString(field2.getValue());
          }

          // Defaults to "000" when 5F34 is absent, while the other fields here default to an empty
          // string.
          String panNum = "000";
          if (field3 != null && field3.getValue() != null) {
            panNum = new String(field3.getValue());
          }

          String cardNumber = "";
          if (field4 != null && field4.getValue() != null) {
            cardNumber = new String(field4.getValue());
          }

          this.transactionCallback.onTransaction(transactionResult, panSequenceNum, terminalSerialNumber, track2Data, panNum, cardNumber);
        }
      } else if (commandId == 1097383084032L) {
        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          if (tlvTable != null) {
            Tlv cardinfoTag = tlvTable.get("FF74");
            Tlv tag = tlvTable.get("FF03");
            Tlv expiryTag = tlvTable.get("5F24");
            Tlv authorizedAmount = tlvTable.get("9F02");
            Tlv traceIndex = tlvTable.get("5F34");
            Tlv posInfo = tlvTable.get("DF03");
            TerminalParams terminalParams = new TerminalParams();
            if (cardinfoTag.getValue() != null) {
              // FF74 is a constructed tag whose value is itself a TLV list. It is parsed again to
              // reach the EMV tags 9A (transaction date), 9F21 (transaction time) and 5F2A
              // (currency code). Each of these becomes an empty string when missing.
              Hashtable<String, Tlv> tableTemp = TlvCodec.parseTlvs(rp.getPayload());
              terminalParams.setTagFF74(cardinfoTag.getValue());
              Hashtable<String, Tlv> innerTable = TlvCodec.parseTlvs(tableTemp.get("FF74").getValue());
              String date = innerTable.containsKey("9A") && innerTable.get("9A") != null
                  && innerTable.get("9A").getValue() != null
                  ? BcdCodec.bcdToString(innerTable.get("9A").getValue()) : "";
              String time = innerTable.containsKey("9F21") && innerTable.get("9F21") != null
                  && innerTable.get("9F21").getValue() != null
                  ? BcdCodec.bcdToString(innerTable.get("9F21").getValue()) : "";
              String currencyCode = innerTable.containsKey("5F2A") && innerTable.get("5F2A").getValue() != null
                  ? BcdCodec.bcdToString(innerTable.get("5F2A").getValue()) : "";
              terminalParams.setTransactionDate(date);
              terminalParams.setTransactionTime(time);
              terminalParams.setCurrency(currencyCode);
            }

            // Each optional tag below is copied only when present. 9F02 is the EMV amount, stored
            // as BCD text.
            if (tag != null && tag.getValue() != null) {
              terminalParams.setTagFF03(new String(tag.getValue()));
            }

            if (authorizedAmount != null && authorizedAmount.getValue() != null) {
              terminalParams.setAmount(BcdCodec.bcdToString(authorizedAmount.getValue()));
            }

            if (expiryTag != null && expiryTag.getValue() != null) {
              terminalParams.setExpiryDate(BcdCodec.bcdToString(expiryTag.getValue()));
            }

            if (traceIndex != null && traceIndex.getValue() != null) {
              terminalParams.setPanSequenceNumber(new String(traceIndex.getValue()));
            }

            if (posInfo != null && posInfo.getValue() != null) {
              terminalParams.setTagDF03(posInfo.getValue());
            }

            this.messageCallback.onMessage(terminalParams);
          } else {
            this.onError(19);
          }
        }
      } else if (commandId == 1097381969920L) {
        // Without a listener the reply is dropped unparsed.
        if (transactionDataListener == null) {
          return;
        }

        TransactionData transactionData = new TransactionData();
        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF71");
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            // -96 is 0xA0 as a signed byte. Both outcomes of the size test set SELECT_COMPLETE
            // with no candidates.
            if (field.getValue()[0] == -96) {
              if (tlvTable.keySet().size() == 1) {
                transactionData.setSelectionStatus(TransactionData.SelectionStatus.SELECT_COMPLETE);
                transactionData.setCandidates(null);
              } else {
                transactionData.setSelectionStatus(TransactionData.SelectionStatus.SELECT_COMPLETE);
                transactionData.setCandidates(null);
              }

              Tlv ff03 = tlvTable.get("FF03");
              if (ff03 != null && ff03.getValue() != null) {
                try {
                  // Each optional field below is decoded in its own try, so one bad field is
                  // skipped without losing the others or raising an error.
                  transactionData.setTagFF03(new String(ff03.getValue(), "gbk"));
                } catch (Exception e) {
                }
              }

              Tlv trackData2 = tlvTable.get("57");
              if (trackData2 != null && trackData2.getValue() != null) {
                try {
                  String track2 = BcdCodec.bcdToString(trackData2.getValue());
                  // Track2Text holds the raw tag 57 bytes read as GBK text, while Track2Data holds
                  // their BCD decoding.
                  transactionData.setTrack2Text(new String(trackData2.getValue(), "gbk"));
                  transactionData.setTrack2Data(track2);
                } catch (Exception e) {
                }
              }

              //5F20	Cardholder Name
              Tlv v5f20 = tlvTable.get("5F20");
              if (v5f20 != null && v5f20.getValue() != null) {
                try {
                  transactionData.setCardholderName(new String(v5f20.getValue(), "gbk"));
                } catch (Exception e) {
                }
              }
              //5F24  Application Expiration Date
              Tlv v5f24 = tlvTable.get("5F24");
              if (v5f24 != null && v5f24.getValue() != null) {
                try {
                  // Only the first four characters are kept. A shorter value throws, and like
                  // every failure in these blocks it is skipped silently.
                  transactionData.setExpiryDate(new String(v5f24.getValue(), "gbk").substring(0, 4));
                } catch (Exception e) {
                }
              }
              //5F34	Application PAN Sequence Number
              Tlv v5f34 = tlvTable.get("5F34");
              if (v5f34 != null && v5f34.getValue() != null) {
                try {
                  transactionData.setPanSequenceNumber(new String(v5f34.getValue(), "gbk"));
                } catch (Exception e) {
                }
              }

              Tlv ff40 = tlvTable.get("FF40");
              if (ff40 != null && ff40.getValue() != null) {
                try {
                  // FF40 is passed on as hex text, not decoded.
                  transactionData.setTagFF40(HexUtil.bytesToHex(ff40.getValue(), ff40.getValue().length));
                } catch (Exception e) {
                }
              }

              this.transactionDataListener.onTransactionData(transactionData);
            } else if (field.getValue()[0] == -2) {
              // -2 is 0xFE, which reports an IC fallback with no card fields.
              transactionData.setSelectionStatus(TransactionData.SelectionStatus.IC_CARD_FALLBACK);
              transactionData.setCandidates(null);
              this.transactionDataListener.onTransactionData(transactionData);
            } else if (field.getValue()[0] == -1) {
              // 0xFF is reported as code 21 rather than 19, as in the other FF71 branches.
              this.onError(21);
            } else {
              this.onError(19);
            }
          } else {
            this.onError(19);
          }
        }
      } else if (commandId == 1097382035456L) {
        if (selectionListener == null) {
          return;
        }

        TransactionData transactionData = new TransactionData();
        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF71");
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            if (field.getValue()[0] == -96) {

              // A reply that holds only FF71 means selection is finished, and any extra tag marks
              // SELECT_MANUAL. No card fields are copied in this branch.
              if (tlvTable.keySet().size() == 1) {
                transactionData.setSelectionStatus(TransactionData.SelectionStatus.SELECT_COMPLETE);
                transactionData.setCandidates(null);
              } else {
                transactionData.setSelectionStatus(TransactionData.SelectionStatus.SELECT_MANUAL);
                transactionData.setCandidates(null);
              }

              this.selectionListener.onSelection(transactionData);
            } else if (field.getValue()[0] == -2) {
              transactionData.setSelectionStatus(TransactionData.SelectionStatus.IC_CARD_FALLBACK);
              transactionData.setCandidates(null);
              this.selectionListener.onSelection(transactionData);
            } else if (field.getValue()[0] == -1) {
              this.onError(21);
            } else {
              this.onError(19);
            }
          } else {
            this.onError(19);
          }
        }
      } else if (commandId == 1097382100992L) {
        if (parsedResultListener == null) {
          return;
        }

        TransactionInfo transactionInfo = new TransactionInfo();
        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF71");
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            if (field.getValue()[0] == -96) {
              if (rp.getPayload() != null) {
                Tlv cdcvmTag = tlvTable.get("FF6C");
                TransactionInfo.VerificationMethod verificationMethod;
                // FF6C must be one byte: 0, 1, 2 or 5 select the verification method.
                if (cdcvmTag != null && cdcvmTag.getValue() != null && cdcvmTag.getValue().length == 1) {
                  if (cdcvmTag.getValue()[0] == 0) {
                    verificationMethod = TransactionInfo.VerificationMethod.WITHOUT_ONLINE_PIN;
                  } else if (cdcvmTag.getValue()[0] == 1) {
                    verificationMethod = TransactionInfo.VerificationMethod.ONLINE_PIN_AUTH;
                  } else if (cdcvmTag.getValue()[0] == 2) {
                    verificationMethod = TransactionInfo.VerificationMethod.OFFLINE_PIN_AUTH;
                  } else if (cdcvmTag.getValue()[0] == 5) {
                    verificationMethod = TransactionInfo.VerificationMethod.CREDENTIAL_AUTH;
                  } else {
                    // An unknown method reports 19 but continues with a null method.
                    // parsedResultListener can therefore receive both an error and a result.
                    this.onError(19);
                    verificationMethod = null;
                  }
                } else {
                  this.onError(19);
                  verificationMethod = null;
                }

                Tlv accountTag = tlvTable.get("FF03");

                Tlv v57 = tlvTable.get("57");//2磁道
                if (v57 != null && v57.getValue() != null) {
                  try {
                    String track2Data = BcdCodec.bcdToString(v57.getValue());
                    transactionInfo.setTrack2Text(new String(v57.getValue(), "gbk"));
                    transactionInfo.setTrack2Data(track2Data);
                  } catch (Exception e) {
                  }
                }

                Tlv v5f20 = tlvTable.get("5F20");
                if (v5f20 != null && v5f20.getValue() != null) {
                  try {
                    transactionInfo.setCardholderName(new String(v5f20.getValue(), "gbk"));
                  } catch (Exception e) {
                  }
                }

                Tlv v5f24 = tlvTable.get("5F24");
                if (v5f24 != null && v5f24.getValue() != null) {
                  try {
                    transactionInfo.setExpiryDate(new String(v5f24.getValue(), "gbk").substring(0, 4));
                  } catch (Exception e) {
                  }
                }

                Tlv v5f34 = tlvTable.get("5F34");
                if (v5f34 != null && v5f34.getValue() != null) {
                  try {
                    transactionInfo.setPanSequenceNumber(new String(v5f34.getValue(), "gbk"));
                  } catch (Exception e) {
                  }
                }

                // FF03 is required. Without it the fields already parsed are dropped and no result
                // is sent.
                if (accountTag == null) {
                  this.onError(19);
                  return;
                }

                String deviceId;
                try {
                  deviceId = new String(accountTag.getValue(), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                  this.onError(19);
                  deviceId = null;
                }

                Tlv label = tlvTable.get("FF40");
                if (label != null && label.getValue() != null) {
                  try {
                    transactionInfo.setTagFF40(HexUtil.bytesToHex(label.getValue(), label.getValue().length));
                  } catch (Exception e) {
                  }
                }

                transactionInfo.setVerificationMethod(verificationMethod);
                transactionInfo.setTagFF03(deviceId);
                this.parsedResultListener.onParsedResult(transactionInfo);
              } else {
                this.onError(19);
              }
            } else if (field.getValue()[0] == -2) {
              // For 0xFE only the fallback method is set; no other field is read.
              transactionInfo.setVerificationMethod(TransactionInfo.VerificationMethod.IC_FALL_BACK);
              this.parsedResultListener.onParsedResult(transactionInfo);
            } else if (field.getValue()[0] == -1) {
              this.onError(21);
            } else {
              this.onError(19);
            }
          } else {
            this.onError(19);
          }
        }
      } else if (commandId == 1097382166528L) {
        if (itemCallback == null) {
          return;
        }

        // FF71 here is a decision: 0 approve, 1 deny, 2 go online. Approval and online both need
        // FF56.
        TransactionOutcome transactionOutcome = new TransactionOutcome();
        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF71");
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            if (field.getValue()[0] == 0) {
              TransactionOutcome.Decision decision = TransactionOutcome.Decision.APPROVE;
              Tlv item = tlvTable.get("FF56");
              if (item != null && item.getValue() != null) {
                // Drops the first byte of FF56. A 5-byte value gives 4 bytes of responseData,
                // while rawResponseData keeps all 5.
                byte[] bytes = new byte[item.getValue().length - 1];
                System.arraycopy(item.getValue(), 1, bytes, 0, item.getValue().length - 1);
                transactionOutcome.setOutcome(decision);
                transactionOutcome.setRawResponseData(item.getValue());
                transactionOutcome.setResponseData(bytes);
                itemCallback.onItem(transactionOutcome);
              } else {
                this.onError(19);
              }
            } else if (field.getValue()[0] == 1) {
              // A denial carries no FF56 data.
              transactionOutcome.setOutcome(TransactionOutcome.Decision.DENIAL);
              itemCallback.onItem(transactionOutcome);
            } else if (field.getValue()[0] == 2) {
              TransactionOutcome.Decision decision = TransactionOutcome.Decision.ONLINE_REQUEST;
              Tlv item = tlvTable.get("FF56");
              if (item != null && item.getValue() != null) {
                byte[] bytes = new byte[item.getValue().length - 1];
                System.arraycopy(item.getValue(), 1, bytes, 0, item.getValue().length - 1);
                transactionOutcome.setOutcome(decision);
                transactionOutcome.setResponseData(bytes);
                transactionOutcome.setRawResponseData(item.getValue());
                itemCallback.onItem(transactionOutcome);
              } else {
                this.onError(19);
              }
            } else if (field.getValue()[0] == -96) {
              // 0xA0, which other commands treat as success, is reported as 19 here.
              this.onError(19);
            } else if (field.getValue()[0] == -1) {
              this.onError(21);
            } else {
              this.onError(19);
            }
          } else {
            this.onError(19);
          }
        }
      } else if (commandId == 1097382232064L) {
        if (headerCallback == null) {
          return;
        }

        IcTradeResult tradeResult = new IcTradeResult();
        if (rp.getPayload() != null) {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF71");
          if (tlvTable != null) {
            // Optional tags are copied before the result is checked, so they are set even for
            // IC_TRADE_FAILED. 9F06 (application identifier) and DF51, DF52 and 5F34 are
            // BCD-decoded, and DF50 is read with the platform charset.
            if (tlvTable.containsKey("9F06")) {
              tradeResult.setAid(BcdCodec.bcdToString(tlvTable.get("9F06").getValue()));
            }
            if (tlvTable.containsKey("DF50")) {
              tradeResult.setTagDF50(new String(tlvTable.get("DF50").getValue()));
            }
            if (tlvTable.containsKey("DF51")) {
              tradeResult.setTagDF51(BcdCodec.bcdToString(tlvTable.get("DF51").getValue()));
            }
            if (tlvTable.containsKey("DF52")) {
              tradeResult.setTagDF52(BcdCodec.bcdToString(tlvTable.get("DF52").getValue()));
            }
            if (tlvTable.containsKey("5F34")) {
              tradeResult.setPanSequenceNumber(BcdCodec.bcdToString(tlvTable.get("5F34").getValue()));
            }
          }
          if (field != null && field.getValue() != null && field.getValue().length == 1) {
            if (field.getValue()[0] == 0) {
              IcTradeResult.Result result = IcTradeResult.Result.AC_APPROVE;
              Tlv item = tlvTable.get("FF56");
              if (item != null && item.getValue() != null) {
                byte[] bytes = new byte[item.getValue().length - 1];
                System.arraycopy(item.getValue(), 1, bytes, 0, item.getValue().length - 1);
                tradeResult.setStatus(result);
                tradeResult.setResponseData(bytes);
                tradeResult.setRawResponseData(item.getValue());
                headerCallback.onHeader(tradeResult);
              } else {
                this.onError(19);
              }
            } else if (field.getValue()[0] == 1) {
              IcTradeResult.Result result = IcTradeResult.Result.AC_DENIAL;
              Tlv item = tlvTable.get("FF56");
              if (item != null && item.getValue() != null) {
                byte[] bytes = new byte[item.getValue().length - 1];
                System.arraycopy(item.getValue(), 1, bytes, 0, item.getValue().length - 1);
                tradeResult.setStatus(result);
                tradeResult.setResponseData(bytes);
                tradeResult.setRawResponseData(item.getValue());
                headerCallback.onHeader(tradeResult);
              } else {
                this.onError(19);
              }
            } else {
              // Any FF71 value other than 0 or 1 becomes IC_TRADE_FAILED, with no response data
              // and no error.
              tradeResult.setStatus(IcTradeResult.Result.IC_TRADE_FAILED);
              headerCallback.onHeader(tradeResult);
            }
          } else {
            this.onError(19);
          }
        } else {
          this.onError(19);
        }
      } else if (commandId == 1097382297600L) {
        if (cardPresentListener != null) {
          cardPresentListener.onCardPresent();
        }
      } else if (commandId == 1097531982080L) {
        if (modeCallback != null) {
          modeCallback.onMode();
        }
      } else if (commandId == 1097531982336L) {
        if (this.busyCallback != null) {
          this.busyCallback.onBusy();
        }
      } else if (commandId == 1097532375296L) {
        if (this.abortCallback != null) {
          this.abortCallback.onAbort();
        }
      } else if (commandId == 1097531982592L) {
        if (this.zeroCallback != null) {
          this.zeroCallback.onZeroed();
        }
      } else if (commandId == 1097531982593L) {
        if (this.pauseCallback != null) {
          this.pauseCallback.onPause();
        }
      } else if (commandId == 1097532047360L) {
        if (recvCallback == null) {
          return;
        }

        if (rp.getPayload() == null) {
          this.onError(19);
        } else {
          // The FF0E value goes to recvCallback raw.
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF0E");
          if (field == null) {
            this.onError(19);
          } else {
            this.recvCallback.onRecv(field.getValue());
          }
        }
      } else if (commandId == 1097532112896L) {
        // The branch runs if any of the three listeners is set. FF07 is required in every case.
        if (dataCallback != null || this.twoBlocksCallback != null || this.blockCallback != null) {
          if (rp.getPayload() == null) {
            this.onError(19);
          } else {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            Tlv trackData = tlvTable.get("FF07");
            Tlv iccData = tlvTable.get("FF40");
            Tlv blockNo = tlvTable.get("FF78");
            if (trackData == null) {
              this.onError(19);
            } else {
              // dataCallback is preferred. twoBlocksCallback needs FF40 and blockCallback needs
              // FF78; if neither condition holds, nothing is called.
              if (dataCallback != null) {
                dataCallback.onData(trackData.getValue());
              } else if (iccData != null && this.twoBlocksCallback != null) {
                this.twoBlocksCallback.onTwoBlocks(trackData.getValue(), iccData.getValue());
              } else if (blockNo != null && this.blockCallback != null) {
                String blockText = new String(blockNo.getValue());
                // FF78 holds the block number as ASCII digits. For example, bytes '1' and '2' give
                // 12.
                this.blockCallback.onBlock(trackData.getValue(), Integer.parseInt(blockText));
              }
            }
          }
        }
      } else if (commandId == 1097532178688L) {
        // Both of these command ids share parseCardInfo.
        parseCardInfo(rp.getPayload());
      } else if (commandId == 1097532375040L) {
        parseCardInfo(rp.getPayload());
      } else if (commandId == 1097532178432L) {
        parseKeyInfo(rp.getPayload());
      } else if (commandId == 1097532244224L) {
        // parseDisplay needs FF0F, and parseMessage needs FF03.
        parseDisplay(rp.getPayload());
      } else if (commandId == 1097532243968L) {
        parseMessage(rp.getPayload());
      } else if (commandId == 1097532178432L) {
        parseKeyInfo(rp.getPayload());
      } else if (commandId == 1097548693504L) {
        if (masterKeyCallback == null) {
          return;
        }

        // This payload is not TLV: its first byte is the whole answer.
        if (rp.getPayload().length > 0) {
          // -1 is 0xFF, which means no master key. Any other first byte is passed on as the key
          // state value.
          if (-1 != rp.getPayload()[0]) {
            this.masterKeyCallback.onMasterKeyState(MasterKeyState.HAS_MATERKEY, Byte.valueOf(rp.getPayload()[0]));
          } else {
            this.masterKeyCallback.onMasterKeyState(MasterKeyState.NO_MASTERKEY, null);
          }
        } else {
          this.onError(19);
        }
      } else if (commandId == 1097548759040L) {
        if (this.rawDataListener != null) {
          // The raw payload is passed on, as in the dataListener branch below.
          this.rawDataListener.onRawData(rp.getPayload());
        }
      } else if (commandId == 1097548824576L) {
        if (this.faultCallback != null) {
          this.faultCallback.onFault();
        }
      } else if (commandId == 1097548890112L) {
        if (this.dataListener != null) {
          this.dataListener.onData(rp.getPayload());
        }
      } else if (commandId == 1097548955648L) {
        if (waitListener != null) {
          waitListener.onWait();
        }
      } else if (commandId == 280976794124288L) {
        if (this.waitListener != null) {
          this.waitListener.onWait();
        }
      } else if (commandId == 1097532043008L) {
        if (cancelCallback != null && rp.getPayload() != null) {
          // The parsed table is not used. Success is signalled by onCancel alone, and a null
          // payload calls nothing.
          TlvCodec.parseTlvs(rp.getPayload());
          cancelCallback.onCancel();
        }
      } else if (commandId == -255L) {
        if (connectedListener != null) {
          connectedListener.onConnected();
        }
      } else if (commandId == 280976794058752L) {
        if (rp.getPayload() != null) {
          Tlv field = TlvCodec.parseTlvs(rp.getPayload()).get("FF78");
          // The FF78 value is passed to cardNumberListener as BCD text.
          cardNumberListener.onCardNumber(BcdCodec.bcdToString(field.getValue()));
        }
      } else if (commandId == 280968271233024L) {
        if (rp.getPayload() != null) {
          Tlv field = TlvCodec.parseTlvs(rp.getPayload()).get("FF73");
          if (field != null) {
            // The FF73 value is passed raw; with no tag, nothing is called.
            this.modeRecovery.onModeRecovery(field.getValue());
          }
        }
      } else if (commandId == 1097532964864L) {
        if (rp.getPayload() != null) {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv field = tlvTable.get("FF73");
          if (field != null) {
            byte[] bytes = field.getValue();
            this.unlockRecovery.onUnlockRecovery(bytes);
          }
        }
      } else if (commandId == 280414153342976L) {
        if (rp.getPayload() != null) {
          Hashtable<String, Tlv> dataTlvs = TlvCodec.parseTlvs(rp.getPayload());
          Tlv dataTlv = dataTlvs.get("FF31");
          String data;
          if (dataTlv != null) {
            try {
              // FF31 as ASCII text, or an empty string when the tag is absent.
              data = new String(dataTlv.getValue(), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
              data = "";
            }
          } else {
            data = "";
          }

          this.duplexDataListener.onDuplexData(data);
        }
      } else if (commandId == 4287430656L) {
        if (suspendCallback != null) {
          suspendCallback.onSuspend();
        }
      } else if (commandId == 4287430912L) {
        if (haltCallback != null) {
          haltCallback.onHalt();
        }
      } else if (commandId == 4279304192L) {
        if (rp.getPayload() != null) {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          Tlv msgBytes = tlvTable.get("FF35");
          // The FF35 value is passed raw to dataReceiver.
          this.dataReceiver.onReceived(msgBytes.getValue());
        }
      } else if (commandId == -1L) {
        if (rp.getPayload() != null) {
          // The whole payload is BCD, with no TLV wrapper.
          String cardNumber = BcdCodec.bcdToString(rp.getPayload());
          hexDataListener.onHexData(cardNumber);
        }
      } else if (commandId == 1095501873152L) {
        // showMessage passes FF35 as hex text.
        showMessage(rp.getPayload());
      } else if (commandId == 1097532440576L) {
        if (textInputCallback != null) {
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            String phone = "";
            if (tlvTable != null && tlvTable.containsKey("FF40")) {
              // The FF40 value, as BCD text, is the only field. Without it onTextInput gets an
              // empty string.
              phone = BcdCodec.bcdToString(tlvTable.get("FF40").getValue());
            }
            textInputCallback.onTextInput(phone);
          } else {
            // A null payload is reported directly with a literal message instead of through
            // onError.
            textInputCallback.onError(19, "tlv解析错误");
          }
        }
      } else if (commandId == 1097532506112L) {
        if (passwordCallback != null) {
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            String pwd = "";
            if (tlvTable != null && tlvTable.containsKey("FF07")) {
              // The FF07 value is read as BCD text, and defaults to an empty string.
              pwd = BcdCodec.bcdToString(tlvTable.get("FF07").getValue());
            }
            passwordCallback.onPassword(pwd);
          } else {
            passwordCallback.onError(19, "tlv解析错误");
          }
        }
      } else if (commandId == 1095485095936L) {
        if (secondaryCallback != null) {
          String className = "";
          String fileName = "";
          String methodFunction = "";
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            if (tlvTable != null && tlvTable.containsKey("DF30")) {
              // DF30, DF31 and DF32 are each BCD-decoded. A missing tag or a null payload leaves
              // an empty string, and the callback is still made.
              className = BcdCodec.bcdToString(tlvTable.get("DF30").getValue());
            }
            if (tlvTable != null && tlvTable.containsKey("DF31")) {
              fileName = BcdCodec.bcdToString(tlvTable.get("DF31").getValue());
            }
            if (tlvTable != null && tlvTable.containsKey("DF32")) {
              methodFunction = BcdCodec.bcdToString(tlvTable.get("DF32").getValue());
            }
          }
          secondaryCallback.onSecondary(className, fileName, methodFunction);
        }
      } else if (commandId == 1095485161472L) {
        if (retryCallback != null) {
          retryCallback.onRetry();
        }

      } else if (commandId == 1095485227008L) {
        // pinCallback is called even with a null payload, receiving an empty string.
        String pin = "";
        if (pinCallback != null) {
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            if (tlvTable != null && tlvTable.containsKey("DF38")) {
              pin = BcdCodec.bcdToString(tlvTable.get("DF38").getValue());
            }
          }
          pinCallback.onPin(pin);
        }
      } else if (commandId == 1095485292544L) {
        if (openCallback != null) {
          openCallback.onOpen();
        }
      } else if (commandId == 1095485358080L) {
        if (closeCallback != null) {
          closeCallback.onClose();
        }
      } else if (commandId == 1095485423616L) {
        if (readerResetListener != null) {
          readerResetListener.onReaderReset();
        }
      } else if (commandId == 1095485489152L) {
        if (readCallback != null) {
          readCallback.onRead();
        }
      } else if (commandId == 1095485554688L) {
        if (stopCallback != null) {
          stopCallback.onStop();
        }
      } else if (commandId == 1095486144512L) {
        if (keyDataListener != null) {
          // The DF38 value is passed raw, or null when the payload or the tag is missing.
          byte[] ebc = null;
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            if (tlvTable != null && tlvTable.containsKey("DF38")) {
              ebc = tlvTable.get("DF38").getValue();
            }
          }
          keyDataListener.onKeyData(ebc);
        }
      } else if (commandId == 1095486210048L) {
        timeoutListener.onTimeout();
      } else if (commandId == -7731712L) {
        if (responseDataListener != null) {
          byte[] ebc = null;
          if (rp.getPayload() != null) {
            Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
            // The FF10 value is passed raw, or null.
            if (tlvTable != null && tlvTable.containsKey("FF10")) {
              ebc = tlvTable.get("FF10").getValue();
            }
          }
          responseDataListener.onResponseData(ebc);
        }
      } else if (commandId == -7731711L && encryptedCallback != null) {
        byte[] ebc = null;
        if (rp.getPayload() != null) {
          Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(rp.getPayload());
          if (tlvTable != null && tlvTable.containsKey("FF10")) {
            ebc = tlvTable.get("FF10").getValue();
          }
        }
        encryptedCallback.onEncrypted(ebc);
      }
    }
  }

  /**
   * Reads FF35. A missing tag reports 19 through onError.
   */
  private void showMessage(byte[] message) {
    Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(message);
    Tlv field = tlvTable.get("FF35".toUpperCase());
    if (field == null) {
      this.onError(19);
    } else {
      // An empty FF35 gives an empty string; otherwise the bytes are shown as hex text rather than
      // decoded as characters.
      if (field.getValue().length == 0) {
        showMessageCallback.onShowMessage("");
      } else {
        String messageStr = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
        showMessageCallback.onShowMessage(messageStr);
      }
    }
  }

  /**
   * Only when terminalInfoListener is set. FF2F becomes a DeviceCapability, and a missing tag
   * reports 19.
   */
  private void parseEmvData(byte[] emvData) {
    if (this.terminalInfoListener != null) {
      Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(emvData);
      Tlv field = tlvTable.get("FF2F".toUpperCase());
      if (field == null) {
        this.onError(19);
      } else {
        DeviceCapability deviceCapability = new DeviceCapability(field.getValue());
        this.terminalInfoListener.onTerminalInfo(deviceCapability);
      }
    }
  }

  /**
   * Only when uploadCallback is set. The FF5E value is passed raw, and a missing tag reports 19.
   */
  private void parseUploadData(byte[] uploadData) {
    if (this.uploadCallback != null) {
      Tlv field = TlvCodec.parseTlvs(uploadData).get("FF5E".toUpperCase());
      if (field == null) {
        this.onError(19);
      } else {
        this.uploadCallback.onUpload(field.getValue());
      }
    }
  }

  /**
   * Collects date, bank, order, amount and remark fields from card reply tags for ackCallback or
   * operationCallback. Later tags override earlier ones, and a reply without any order or amount
   * tag is rejected with 19.
   */
  private void parseCardInfo(byte[] cardInfo) {
    if (operationCallback != null || ackCallback != null) {
      Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(cardInfo);
      String dateTime = null;
      String bankName = null;
      String orderNo = null;
      String amount = null;
      String remark = null;

      try {
        Tlv field = tlvTable.get("5F24".toUpperCase());
        if (field != null) {
          // 5F24 is read as ASCII text and used as the date and time field.
          dateTime = new String(field.getValue(), "US-ASCII");
        }

        field = tlvTable.get("FF23".toUpperCase());
        if (field != null) {
          bankName = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
        }

        field = tlvTable.get("FF24".toUpperCase());
        if (field != null) {
          orderNo = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
        }

        field = tlvTable.get("FF25".toUpperCase());
        if (field != null) {
          amount = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
        }

        // DF01 overrides any bankName taken from FF23, as BCD text instead of hex.
        field = tlvTable.get("DF01");
        if (field != null) {
          bankName = BcdCodec.bcdToString(field.getValue());
        }

        field = tlvTable.get("FF08".toUpperCase());
        // FF08 replaces an orderNo taken from FF24 and sets amount to an empty string, so amount
        // is then no longer null.
        if (field != null) {
          orderNo = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
          amount = "";
        }

        field = tlvTable.get("FF40".toUpperCase());
        if (field != null) {
          remark = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
        }

        // Fails only when none of FF24, FF08 and FF25 was present.
        if (orderNo == null && amount == null) {
          this.onError(19);
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.onError(19);
        return;
      }

      // ackCallback is preferred. operationCallback receives the same fields as separate strings,
      // in the order bank, order, amount, date.
      if (this.ackCallback != null) {
        PrintInfo printInfo = new PrintInfo();
        printInfo.setDateTime(dateTime);
        printInfo.setBankName(bankName);
        printInfo.setOrderNo(orderNo);
        printInfo.setAmountText(amount);
        printInfo.setRemark(remark);
        this.ackCallback.onAck(printInfo);
      } else {
        this.operationCallback.onOperation(bankName, orderNo, amount, dateTime);
      }
    }
  }

  /**
   * Only when statusCallback is set. FF0B, FF0C and FF0D are each required in turn, and the first
   * one missing reports 19 with no callback.
   */
  private void parseKeyInfo(byte[] aidData) {
    if (this.statusCallback != null) {
      Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(aidData);

      String mainKsnd;
      String pinKsnd;
      String magneticKsnd;

      try {
        Tlv field = tlvTable.get("FF0B".toUpperCase());
        if (field == null) {
          this.onError(19);
          return;
        }
        mainKsnd = new String(field.getValue(), "US-ASCII");

        field = tlvTable.get("FF0C".toUpperCase());
        if (field == null) {
          this.onError(19);
          return;
        }
        pinKsnd = new String(field.getValue(), "US-ASCII");

        field = tlvTable.get("FF0D".toUpperCase());
        if (field == null) {
          this.onError(19);
          return;
        }
        magneticKsnd = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        this.onError(19);
        return;
      }

      this.statusCallback.onAccountStatus(mainKsnd, pinKsnd, magneticKsnd);
    }
  }

  /**
   * Only when displayTextListener is set. FF0F is passed on as hex text.
   */
  private void parseDisplay(byte[] emvData) {
    if (this.displayTextListener != null) {
      Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(emvData);
      Tlv field = tlvTable.get("FF0F".toUpperCase());
      if (field == null) {
        this.onError(19);
      } else {
        String displayMessage = HexUtil.bytesToHex(field.getValue(), field.getValue().length);
        this.displayTextListener.onDisplayText(displayMessage);
      }
    }
  }

  /**
   * Only when logMessageListener is set. FF03 is passed on as ASCII text, and a missing tag
   * reports 19.
   */
  private void parseMessage(byte[] messageData) {
    if (this.logMessageListener != null) {
      try {
        Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(messageData);
        Tlv field = tlvTable.get("FF03".toUpperCase());
        if (field == null) {
          this.onError(19);
        } else {
          String message = new String(field.getValue(), "US-ASCII");
          this.logMessageListener.onLogMessage(message);
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        this.onError(19);
      }
    }
  }

  /**
   * Copies each known tag that is present into a new StatusInfo. Strings are read as ASCII unless
   * noted, and byte arrays are kept raw.
   */
  private StatusInfo parseDeviceInfo(byte[] statusData) {
    StatusInfo statusInfo = new StatusInfo();
    Hashtable<String, Tlv> tlvTable = TlvCodec.parseTlvs(statusData);
    Tlv field = tlvTable.get("FF1C".toUpperCase());
    if (field != null && field.getValue() != null && field.getValue().length == 1) {
      // FF1C is kept only when it is exactly one byte; otherwise its default stays.
      statusInfo.tagFF1C = field.getValue()[0];
    }

    field = tlvTable.get("FF21".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF21 = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF22".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF22 = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF26".toUpperCase());
    if (field != null) {
      try {
        if (field.getValue() != null) {
          statusInfo.tagFF26 = new String(field.getValue(), "US-ASCII");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF27".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF27 = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF28".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF28 = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF2A".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF2A = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF53".toUpperCase());
    if (field != null) {
      try {
        // FF53 is the one string field here that is BCD-decoded rather than read as ASCII.
        statusInfo.tagFF53 = BcdCodec.bcdToString(field.getValue());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF76".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF76 = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF29".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF29 = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF1E".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF1E = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    field = tlvTable.get("FF69");
    if (field != null) {
      statusInfo.tagFF69 = field.getValue();
    }

    Tlv df01 = tlvTable.get("DF01");
    Tlv df37 = null;
    if (tlvTable.containsKey("DF37")) {
      df37 = tlvTable.get("DF37");
    }

    // DF37, when present, overwrites tagDF01 taken from DF01, because it is applied second.
    if (df01 != null) {
      statusInfo.tagDF01 = BcdCodec.bcdToString(df01.getValue());
    }

    if (df37 != null) {
      statusInfo.tagDF01 = BcdCodec.bcdToString(df37.getValue());
    }

    field = tlvTable.get("FF6A");
    if (field != null) {
      statusInfo.tagFF6A = field.getValue();
    }

    field = tlvTable.get("FF2F".toUpperCase());
    if (field != null && field.getValue() != null && field.getValue().length > 0) {
      // An empty FF2F value is skipped, leaving capability unset.
      statusInfo.capability = new DeviceCapability(field.getValue());
    }

    field = tlvTable.get("FF30".toUpperCase());
    if (field != null && field.getValue() != null && field.getValue().length > 0) {
      // Stores the first byte as signed decimal text. For example, 0x05 gives "5" and 0x81 gives
      // "-127".
      statusInfo.tagFF30 = String.valueOf(field.getValue()[0]);
    }

    field = tlvTable.get("FF1F".toUpperCase());
    if (field != null) {
      try {
        statusInfo.tagFF1F = new String(field.getValue(), "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    // Never null. Fields whose tags are absent keep their defaults, and decoding failures are only
    // printed.
    return statusInfo;
  }
}

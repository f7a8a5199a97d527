// Page side of BridgeWebViewClient: WebViewJavascriptBridge.callHandler(name, data, callback)
// calls a native handler; registerHandler(name, handler) takes the native side's calls.
(function () {
    if (window.WebViewJavascriptBridge) return;
    var queue = [], callbacks = {}, handlers = {}, uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);
    var bridge = window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) { handlers[name] = handler; },
        callHandler: function (name, data, callback) {
            if (typeof data == 'function') { callback = data; data = null; }
            var message = {handlerName: name, data: data};
            if (callback) {
                message.callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                callbacks[message.callbackId] = callback;
            }
            queue.push(message);
            frame.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
        },
        _fetchQueue: function () { var json = JSON.stringify(queue); queue = []; return json; },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) callback(message.responseData);
            } else if (handlers[message.handlerName]) {
                handlers[message.handlerName](message.data);
            }
        }
    };
    var ready = window.WVJBCallbacks || [];
    delete window.WVJBCallbacks;
    for (var i = 0; i < ready.length; i++) ready[i](bridge);
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = bridge;
    document.dispatchEvent(event);
})();

/*
 * Runs one of several small deferred actions, picked by the kind code, each casting target and
 * argument to the types that kind expects. Kind 5 is the largest. It takes one RTSP message
 * already split into lines. A status line is matched to a pending request by CSeq and drives the
 * session state, keep-alive, redirect and authentication retry. A request line from the server is
 * answered with a 405 reply. Other kinds set up GL input and output surfaces, write bytes to a
 * stream, encode into a stream, cancel scopes or forward a value to a callback.
 */
package app.rtsp;

import app.worker.ProviderHolder;

import ac.StreamWrapper;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import androidx.datastore.preferences.protobuf.k_2;

import app.dispatch.MainThreadPoster;

import cb.FileEntry;

import cc.PendingRequest;

import d0.FrameInfo;
import d0.ListenerHolder;
import d0.StateObserver;

import e2.ParserException;

import f0.ItemGroup;

import g3.ErrorReporter;

import h2.Utils;

import app.codec.Preconditions;

import i2.SdpParser;

import io.flutter.plugin.platform.g_2;

import app.channel.Assertions;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import l2.MapEntryEncoder;

import l5.SurfaceAction;

import mb.Scope;
import mb.ScopeUtils;

import o5.Endpoint;

import r7.ChannelWrapper;
import r7.Builder;
import r7.StringList;
import r7.HeaderMap;
import r7.RtpInfo;

import t.Projector;

import t0.OutputSurface;

import u0.GlRenderer;
import u0.GlSurfaceProcessor;
import u0.InputSurfaceReleaser;

import u2.Lock;
import u2.LengthCountingStream;
import u2.Worker;

import v0.GlUtil;

import v9.HeadersBuilder;

import w9.SessionListener;

import x2.RangeHeader;
import x2.RtpInfoParser;
import x2.Loader;
import x2.Headers;
import x2.IntEncoding;
import x2.RtspUtil;
import x2.RtspRequest;
import x2.RtspKeepAliveTask;
import x2.RtspSession;

/**
 * Holds a kind code and two untyped slots. run casts target and argument according to kind, so a
 * wrong pair fails with ClassCastException only when the task runs.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Builds a kind 6 task that writes the byte array to the wrapped stream; the list parameter is
     * not stored.
     */
    public DispatchTask(StreamWrapper streamWrapper, byte[] bArr, List list) {
        this.kind = 6;
        this.target = streamWrapper;
        this.argument = bArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // A null listener is skipped, so the task then does nothing.
                SessionListener sessionListener = (SessionListener) this.target;
                if (sessionListener != null) {
                    sessionListener.onResult(this.argument);
                    return;
                }
                return;
            case 1: {
                GlSurfaceProcessor processor = (GlSurfaceProcessor) this.target;
                FrameInfo frameInfo = (FrameInfo) this.argument;
                // The count is raised first, before the renderer checks below run.
                processor.inputSurfaceCount++;
                GlRenderer renderer = processor.renderer;
                boolean useSecondaryTexture = frameInfo.useSecondaryTexture;
                Size resolution = frameInfo.resolution;
                // The renderer must already be initialised and this must run on its GL thread,
                // since the new SurfaceTexture is bound to one of the renderer's texture ids.
                GlUtil.checkInitialized(renderer.initialized, true);
                GlUtil.checkGlThread(renderer.glThread);
                SurfaceTexture surfaceTexture = new SurfaceTexture(useSecondaryTexture ? renderer.secondaryTextureId : renderer.inputTextureId);
                // The default buffer size is set to the requested resolution, so producers writing
                // to the surface fill frames of that size.
                surfaceTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                Surface surface = new Surface(surfaceTexture);
                // Hands the surface to the requester together with the GL executor and a releaser
                // that holds both the texture and the surface.
                frameInfo.provideSurface(surface, processor.glExecutor, new InputSurfaceReleaser(processor, surfaceTexture, surface));
                if (useSecondaryTexture) {
                    processor.secondaryTexture = surfaceTexture;
                } else {
                    // Only the primary input texture drives frame rendering.
                    processor.inputTexture = surfaceTexture;
                    // Frame-available callbacks reach the processor on the GL handler's thread.
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                }
                return;
            }
            case 2: {
                GlSurfaceProcessor processor = (GlSurfaceProcessor) this.target;
                OutputSurface output = (OutputSurface) this.argument;
                // The output supplies its surface and an action that runs on the GL executor. The
                // surface is registered with the renderer and recorded under its output in
                // outputSurfaces.
                Surface outputSurface = output.getSurface(processor.glExecutor, new SurfaceAction(3, processor, output));
                processor.renderer.registerOutputSurface(outputSurface);
                processor.outputSurfaces.put(output, outputSurface);
                return;
            }
            case 3:
                g_2 owner = (g_2) this.target;
                ((Worker) owner.j0).shutdown();
                Lock lock = (Lock) owner.i0;
                synchronized (lock.monitor) {
                    lock.flushLocked();
                    ((DispatchTask) this.argument).run();
                }
                return;
            case 4:
                LengthCountingStream lengthCountingStream = (LengthCountingStream) this.target;
                MapEntryEncoder mapEntryEncoder = (MapEntryEncoder) this.argument;
                // Calls encode with the stream's bufferSize and 0, and stores what it returns in
                // pendingResult.
                lengthCountingStream.pendingResult.set(lengthCountingStream.encode(mapEntryEncoder, lengthCountingStream.bufferSize, 0));
                return;
            case 5:
                Projector projector = (Projector) this.target;
                // The list holds one message: a start line, header lines, one empty line, then
                // body lines.
                StringList stringList = (StringList) this.argument;
                RtspSession rtspSession = (RtspSession) projector.session;
                ProviderHolder providerHolder = rtspSession.requests;
                SparseArray sparseArray = rtspSession.pendingRequests;
                // A status line answers one of our own requests.
                if (RtspUtil.statusLinePattern.matcher((CharSequence) stringList.get(0)).matches()) {
                    // The line is matched twice: the first match only picks the branch, and this
                    // second one captures the groups.
                    Matcher matcher = RtspUtil.statusLinePattern.matcher((CharSequence) stringList.get(0));
                    Preconditions.checkArgument(matcher.matches());
                    // Group 1 is the numeric status code; getClass acts as a null check before
                    // parsing.
                    String statusText = matcher.group(1);
                    statusText.getClass();
                    int status = Integer.parseInt(statusText);
                    // The first empty line ends the headers. A message without a blank line fails
                    // checkArgument, while one with no headers gives headerEnd 1.
                    int headerEnd = stringList.indexOf("");
                    Preconditions.checkArgument(headerEnd > 0);
                    HeadersBuilder headersBuilder = new HeadersBuilder(21);
                    headersBuilder.addLines(stringList.subList(1, headerEnd));
                    Headers headers = new Headers(headersBuilder);
                    // The body lines after the blank line are joined back with the RTSP line
                    // separator.
                    String body = new SdpParser(RtspUtil.lineSeparator, 3).join(stringList.subList(headerEnd + 1, stringList.size()));
                    String cSeq = headers.get("CSeq");
                    cSeq.getClass();
                    // CSeq links this reply to the request stored under the same number. A reply
                    // with no entry is dropped, for example a second reply to CSeq 4 after the
                    // first one removed it.
                    int sequence = Integer.parseInt(cSeq);
                    ErrorReporter errorReporter = rtspSession.errorListener;
                    RtspRequest rtspRequest = (RtspRequest) sparseArray.get(sequence);
                    if (rtspRequest == null) {
                        return;
                    }
                    // Removing the entry means each request is answered at most once.
                    sparseArray.remove(sequence);
                    int method = rtspRequest.method;
                    try {
                        if (status == 200) {
                            // For status 200 the request's method code chooses the follow-up;
                            // codes 1, 3, 7, 8, 9, 11 and 12 need nothing more.
                            switch (method) {
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    return;
                                case 2:
                                    // Parses the body and passes the headers and parsed
                                    // description to the projector.
                                    projector.onDescribeResponse(new Projector(headers, Loader.parse(body), 29, false));
                                    return;
                                case 4:
                                    StringList publicMethods = StringList.copyOf(RtspUtil.parsePublicHeader(headers.get("Public")));
                                    // A running keep-alive task means the session is already set
                                    // up, so this reply needs no action.
                                    if (rtspSession.keepAliveTask != null) {
                                        return;
                                    }
                                    // An empty Public list counts as allowing everything. A list
                                    // that lacks method 2, which the error message names DESCRIBE,
                                    // stops with an error.
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        errorReporter.reportError("DESCRIBE not supported.", null);
                                        return;
                                    }
                                    Uri uri = rtspSession.uri;
                                    String sessionId = rtspSession.sessionId;
                                    providerHolder.getClass();
                                    // Sends method 2 with the current session id and an Accept
                                    // header asking for application/sdp.
                                    providerHolder.sendRequestMessage(providerHolder.buildRequest(2, sessionId, ChannelWrapper.of(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                    return;
                                case 5:
                                    projector.onPauseResponse();
                                    return;
                                case 6:
                                    String rangeText = headers.get("Range");
                                    // A missing Range header falls back to RangeHeader.DEFAULT.
                                    RangeHeader rangeHeader = rangeText == null ? RangeHeader.DEFAULT : RangeHeader.parse(rangeText);
                                    RtpInfo rtpInfo = RtpInfo.EMPTY;
                                    // A malformed RTP-Info header is ignored and the empty info is
                                    // kept, so playback still starts.
                                    try {
                                        String rtpInfoText = headers.get("RTP-Info");
                                        if (rtpInfoText != null) {
                                            rtpInfo = RtpInfoParser.parse(rtspSession.uri, rtpInfoText);
                                        }
                                    } catch (ParserException ignored) {
                                    }
                                    StringList rtpInfos = StringList.copyOf(rtpInfo);
                                    int currentState = rtspSession.state;
                                    // Only states 1 and 2 may receive this reply; the session then
                                    // moves to state 2.
                                    Preconditions.checkState(currentState == 1 || currentState == 2);
                                    rtspSession.state = 2;
                                    if (rtspSession.keepAliveTask == null) {
                                        // The keep-alive fires at half the session timeout: a
                                        // 60000 ms timeout gives a 30000 ms delay. The started
                                        // flag keeps the task from being posted twice.
                                        long delayMs = rtspSession.sessionTimeoutMs / 2;
                                        RtspKeepAliveTask rtspKeepAliveTask = new RtspKeepAliveTask(rtspSession, delayMs);
                                        rtspSession.keepAliveTask = rtspKeepAliveTask;
                                        if (!rtspKeepAliveTask.started) {
                                            rtspKeepAliveTask.started = true;
                                            rtspKeepAliveTask.handler.postDelayed(rtspKeepAliveTask, delayMs);
                                        }
                                    }
                                    rtspSession.seekPositionUs = -9223372036854775807L;
                                    // The start time from the Range header is converted with
                                    // Utils.msToUs before it reaches the playback listener, along
                                    // with the RTP info list.
                                    rtspSession.playbackListener.onPlaybackStarted(Utils.msToUs(rangeHeader.startTimeMs), rtpInfos);
                                    return;
                                case 10:
                                    String sessionText = headers.get("Session");
                                    String transportText = headers.get("Transport");
                                    // Both headers are mandatory. A missing one raises a
                                    // ParserException, which the catch below reports as a session
                                    // error.
                                    if (sessionText == null || transportText == null) {
                                        throw ParserException.create("Missing mandatory session or transport header", null);
                                    }
                                    PendingRequest sessionHeader = RtspUtil.parseSessionHeader(sessionText);
                                    // State -1 forbids this step. Otherwise the session becomes
                                    // state 1 and takes its id and timeout from the Session header
                                    // before the next track is set up.
                                    Preconditions.checkState(rtspSession.state != -1);
                                    rtspSession.state = 1;
                                    rtspSession.sessionId = (String) sessionHeader.sessionId;
                                    rtspSession.sessionTimeoutMs = sessionHeader.timeout;
                                    rtspSession.setupNextTrack();
                                    return;
                                default:
                                    throw new IllegalStateException();
                            }
                        } else {
                            // For a status other than 200: a 401 may retry with credentials, 301
                            // and 302 redirect, and 461 and every other code fail the session.
                            if (status != 401) {
                                if (status == 461) {
                                    // The message is the method name, a space and the status, for
                                    // example the name followed by 461.
                                    String reason = RtspUtil.methodName(method) + " " + status;
                                    String transport = rtspRequest.headers.get("Transport");
                                    transport.getClass();
                                    // A 461 reply fails with IntEncoding only when the request was
                                    // method 10 and its Transport header lacks TCP; every other
                                    // case uses k_2.
                                    RtspSession.dispatchError(rtspSession, (method != 10 || transport.contains("TCP")) ? new k_2(reason) : new IntEncoding(reason));
                                    return;
                                }
                                if (status != 301 && status != 302) {
                                    RtspSession.dispatchError(rtspSession, new k_2(RtspUtil.methodName(method) + " " + status));
                                    return;
                                }
                                // A redirect resets any state except -1 to 0, then method 2 is
                                // sent again to the new URI.
                                if (rtspSession.state != -1) {
                                    rtspSession.state = 0;
                                }
                                String location = headers.get("Location");
                                if (location == null) {
                                    errorReporter.reportError("Redirection without new location.", null);
                                    return;
                                }
                                Uri newUri = Uri.parse(location);
                                rtspSession.uri = newUri;
                                // User info in the new URI replaces the stored endpoint; without
                                // user info the old endpoint stays.
                                Endpoint endpoint = RtspUtil.parseUserInfo(newUri);
                                if (endpoint != null) {
                                    rtspSession.endpoint = endpoint;
                                }
                                Uri redirectUri = rtspSession.uri;
                                String redirectSessionId = rtspSession.sessionId;
                                providerHolder.getClass();
                                providerHolder.sendRequestMessage(providerHolder.buildRequest(2, redirectSessionId, ChannelWrapper.of(1, new Object[]{"Accept", "application/sdp"}, null), redirectUri));
                                return;
                            }
                            // Credentials are tried only once. After the first retry authRetried
                            // is set, so a second 401 goes to the error path below.
                            if (rtspSession.endpoint != null && !rtspSession.authRetried) {
                                StringList authHeaders = headers.entries.get(Headers.normalize("WWW-Authenticate"));
                                if (authHeaders.isEmpty()) {
                                    throw ParserException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                }
                                int index = 0;
                                // Scans the challenges and keeps the first one with mechanism 2;
                                // if none has it, authInfo holds the last one parsed.
                                while (index < authHeaders.size()) {
                                    rtspSession.authInfo = RtspUtil.parseWwwAuthenticateHeader((String) authHeaders.get(index));
                                    if (rtspSession.authInfo.mechanism == 2) {
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                                // Resends the last request now that authInfo is set, then marks
                                // the retry as used.
                                providerHolder.retryLastRequest();
                                rtspSession.authRetried = true;
                                return;
                            }
                            RtspSession.dispatchError(rtspSession, new k_2(RtspUtil.methodName(method) + " " + status));
                            return;
                        }
                    } catch (IllegalArgumentException | ParserException e) {
                        // Parse and argument errors from any branch above fail the session instead
                        // of escaping run.
                        RtspSession.dispatchError(rtspSession, new k_2(e));
                        return;
                    }
                }
                // A request line from the server is answered with 405.
                Matcher requestMatcher = RtspUtil.requestLinePattern.matcher((CharSequence) stringList.get(0));
                // The start line must match the request pattern, or checkArgument throws.
                Preconditions.checkArgument(requestMatcher.matches());
                String methodText = requestMatcher.group(1);
                methodText.getClass();
                RtspUtil.parseMethod(methodText);
                String uriText = requestMatcher.group(2);
                uriText.getClass();
                Uri.parse(uriText);
                int requestHeaderEnd = stringList.indexOf("");
                // The same blank-line rule applies as for replies.
                Preconditions.checkArgument(requestHeaderEnd > 0);
                HeadersBuilder requestHeadersBuilder = new HeadersBuilder(21);
                requestHeadersBuilder.addLines(stringList.subList(1, requestHeaderEnd));
                Headers requestHeaders = new Headers(requestHeadersBuilder);
                new SdpParser(RtspUtil.lineSeparator, 3).join(stringList.subList(requestHeaderEnd + 1, stringList.size()));
                String requestCSeq = requestHeaders.get("CSeq");
                requestCSeq.getClass();
                int requestSequence = Integer.parseInt(requestCSeq);
                RtspSession rtspSession2 = (RtspSession) providerHolder.target;
                // The reply is always status 405, with the session's user agent, the session id,
                // the request's CSeq and an empty body.
                ProviderHolder response = new ProviderHolder(405, new Headers(new HeadersBuilder(rtspSession2.userAgent, rtspSession2.sessionId, requestSequence)), "");
                Headers responseHeaders = (Headers) response.data;
                int statusCode = response.index;
                // Every reply must carry CSeq.
                Preconditions.checkArgument(responseHeaders.get("CSeq") != null);
                Builder builder = new Builder(4);
                String reasonPhrase;
                // Maps the status code to its reason phrase; here 405 gives "Method Not Allowed".
                // A code outside the list hits Assertions.fail and leaves the phrase null.
                if (statusCode == 200) {
                    reasonPhrase = "OK";
                } else if (statusCode == 461) {
                    reasonPhrase = "Unsupported Transport";
                } else if (statusCode != 500) {
                    if (statusCode == 505) {
                        reasonPhrase = "RTSP Version Not Supported";
                    } else if (statusCode != 301) {
                        if (statusCode != 302) {
                            if (statusCode == 400) {
                                reasonPhrase = "Bad Request";
                            } else if (statusCode == 401) {
                                reasonPhrase = "Unauthorized";
                            } else if (statusCode == 404) {
                                reasonPhrase = "Not Found";
                            } else if (statusCode != 405) {
                                switch (statusCode) {
                                    case 454:
                                        reasonPhrase = "Session Not Found";
                                        break;
                                    case 455:
                                        reasonPhrase = "Method Not Valid In This State";
                                        break;
                                    case 456:
                                        reasonPhrase = "Header Field Not Valid";
                                        break;
                                    case 457:
                                        reasonPhrase = "Invalid Range";
                                        break;
                                    default:
                                        Assertions.fail();
                                        reasonPhrase = null;
                                        break;
                                }
                            } else {
                                reasonPhrase = "Method Not Allowed";
                            }
                        } else {
                            reasonPhrase = "Move Temporarily";
                        }
                    } else {
                        reasonPhrase = "Move Permanently";
                    }
                } else {
                    reasonPhrase = "Internal Server Error";
                }
                RtpInfo responseMessage = null;
                // With a phrase, the message is built as the status line, one "name: value" line
                // per header value, a blank line, then the body.
                if (reasonPhrase != null) {
                    builder.add("RTSP/1.0 " + statusCode + " " + reasonPhrase);
                    HeaderMap headerMap = responseHeaders.entries;
                    Iterator it = headerMap.backingMap.keySet().iterator();
                    while (it.hasNext()) {
                        String name = (String) it.next();
                        StringList values = headerMap.get(name);
                        for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                            Object[] formatArgs = {name, values.get(valueIndex)};
                            // Locale.US keeps the header formatting independent of the device
                            // locale.
                            builder.add(String.format(Locale.US, "%s: %s", formatArgs));
                        }
                    }
                    builder.add("");
                    builder.add((String) response.target);
                    responseMessage = builder.build();
                }
                // When the phrase is null, the message sent is null.
                rtspSession2.messageChannel.send(responseMessage);
                int lastSequence = providerHolder.index;
                // The next outgoing sequence number is moved past the server's CSeq and never
                // moves back: a counter of 3 with a server CSeq of 7 becomes 8.
                providerHolder.index = Math.max(lastSequence, requestSequence + 1);
                return;
            case 6:
                StreamWrapper streamWrapper = (StreamWrapper) this.target;
                byte[] bArr = (byte[]) this.argument;
                streamWrapper.getClass();
                // Write failures are swallowed, so a broken stream ends the task quietly.
                try {
                    ((OutputStream) streamWrapper.stream).write(bArr);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 7:
                FileEntry fileEntry = (FileEntry) this.target;
                FileEntry fileEntry2 = (FileEntry) this.argument;
                // Cancels the scopes of both entries in turn.
                ScopeUtils.cancel((Scope) fileEntry.scope);
                ScopeUtils.cancel((Scope) fileEntry2.scope);
                return;
            case 8:
                MainThreadPoster mainThreadPoster = (MainThreadPoster) this.target;
                // Passes the argument to the poster's callback on whichever thread runs this task.
                mainThreadPoster.callback.deliver(this.argument);
                return;
            default:
                ItemGroup itemGroup = (ItemGroup) this.target;
                ListenerHolder listenerHolder = (ListenerHolder) this.argument;
                HashSet hashSet = new HashSet();
                if (itemGroup != null) {
                    hashSet.addAll(itemGroup.items);
                }
                ((StateObserver) listenerHolder.listener).getClass();
                return;
        }
    }

    /**
     * kind selects the branch in run, and target and argument must be of the types that branch
     * casts to.
     */
    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}

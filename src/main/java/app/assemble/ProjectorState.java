/*
 * Keeps what one projector session has learned from its incoming JSON messages: the raw hello
 * text, the latest snapshot object, and a revision taken from a clock whenever the snapshot
 * changes. applyMessage parses one raw message and updates these fields by its type. A state
 * message only patches a snapshot that is already stored, so state messages are ignored until a
 * snapshot arrives.
 */
package app.assemble;

import org.json.JSONObject;

public final class ProjectorState {
    public final bb.a_2 clock = new RevisionClock(16);
    public String type;
    public String helloPayload;
    public JSONObject snapshot;
    public long revision;

    public ProjectorState() {
    }

    public final void applyMessage(String raw) {
        try {
            Object parsed;
            try {
                parsed = new JSONObject(raw);
            } catch (Throwable e) {
                parsed = new ma.g_2(e);
            }

            // Text that fails to parse as JSON gives null here, and the message is then ignored.
            JSONObject message = (JSONObject) (parsed instanceof ma.g_2 ? null : parsed);
            if (message != null) {
                String type = message.optString("type");
                if (type != null) {
                    // The cases fall through, but each one repeats its equals check, so only the
                    // branch for the matching type acts.
                    switch (type.hashCode()) {
                        case 284874180: {
                            if (type.equals("snapshot")) {
                                snapshot = message;
                                revision = ((Number) clock.b()).longValue();
                            }
                        }
                        case 99162322: {
                            if (type.equals("hello")) {
                                helloPayload = raw;
                            }
                        }
                        case 109757585: {
                            if (type.equals("state")) {
                                JSONObject localJSONObject;
                                if ((localJSONObject = snapshot) != null) {
                                    // A missing revision or state field throws out of
                                    // applyMessage. If only state is missing, the snapshot already
                                    // holds the new revision.
                                    localJSONObject.put("revision", message.getLong("revision"));
                                    localJSONObject.put("state", message.getJSONObject("state"));
                                    revision = ((Number) clock.b()).longValue();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

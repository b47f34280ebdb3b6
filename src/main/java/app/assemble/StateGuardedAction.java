/*
 * Runs the wrapped action only if the session's generation and connection id still equal the
 * values captured when this was built; otherwise it does nothing. Intrinsics.areEqual compares in
 * a null-safe way, so two null ids count as equal.
 */
package app.assemble;

import kotlin.jvm.internal.Intrinsics;

public final class StateGuardedAction implements bb.a_2 {
    
    public final ProjectorSocket session;
    public final int expectedGeneration;
    public final String expectedConnectionId;
    public final bb.a_2 action;

    public StateGuardedAction(ProjectorSocket session, int expectedGeneration, String expectedConnectionId, bb.a_2 action) {
        this.session = session;
        this.expectedGeneration = expectedGeneration;
        this.expectedConnectionId = expectedConnectionId;
        this.action = action;
    }

    @Override
    public final Object b() {


        boolean condition = (session.generation == expectedGeneration ) && (Intrinsics.areEqual(session.connectionId , expectedConnectionId));

        // Only run the action while the session is still in the expected state
        if(condition){

            action.b();
        }


        return ma.m_2.a;
    }

}

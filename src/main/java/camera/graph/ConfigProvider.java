/*
 * Supplies a b0.b_2 by reading field c of the wrapped f6.h as an x_2 and calling its b(), passing
 * both holder and result to i9_2.a.
 */
package camera.graph;

import app.codec.i9_2;

import w.x_2;

public final class ConfigProvider {
    public final f6.h source;
    public final ConfigProvider self;

    public ConfigProvider(f6.h source) {
        this.source = source;
        this.self = this;
    }

    public final b0.b_2 provideConfig() {
        x_2 holder = (x_2) this.source.c;
        i9_2.a(holder);
        b0.b_2 config = holder.b();
        i9_2.a(config);
        return config;
    }
}

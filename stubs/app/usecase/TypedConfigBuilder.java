// Stand-in: the merged CameraX use-case config builders (kind selects the use case).
package app.usecase;

import app.config.MutableOptions;
import app.config.UseCaseConfigBuilder;

public class TypedConfigBuilder implements UseCaseConfigBuilder {
    public int kind;
    public MutableOptions options;

    @Override
    public Object build() {
        return null;
    }
}

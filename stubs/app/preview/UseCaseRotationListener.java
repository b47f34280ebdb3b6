// Stand-in: CameraX listener that pushes display rotation into a UseCase.
package app.preview;

import app.usecase.CameraUseCase;

public class UseCaseRotationListener {
    public CameraUseCase useCase;
}

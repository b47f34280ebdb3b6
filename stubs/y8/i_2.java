// Stand-in: flutter_secure_storage's migration callback (a success, l failure).
package y8;

public interface i_2 {
    void a(Object result);

    void l(Exception e);
}

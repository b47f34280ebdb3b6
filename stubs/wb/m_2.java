// Stand-in: shrunk name of OkHttp's HttpUrl.
package wb;

public class m_2 {
}

// Stand-in for Curios: top.theillusivec4.curios.api.CuriosApi.
package top.theillusivec4.curios.api;

public class CuriosApi {
}

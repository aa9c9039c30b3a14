package jgeo;

public class CIntersection {
  private final double PI = Math.PI;

  // 方程 a*x*x + b*x + c = 0 的解を求める
  static public double solveEquation_(double a, double b, double c, boolean cond)
  {
    // Negative discriminant gives NaN and a == 0 divides by zero; neither case is caught here.
    double z = Math.sqrt(b*b - 4.0*a*c);
    // cond true takes +sqrt, false takes -sqrt; for positive a, true gives the larger root.
    return (-b + (cond? z: -z)) / (2.0*a);
  }

  // 円と直線の交点を求める
  // CVector2D& a     円の中心
  // double r         円の半径
  // double a_, b_    直線の式 y = a_*x + b_
  // bool cond        未使用。戻り値は x の小さい方の交点
  static public CVector2D getIntersection(CVector2D a, double r, double a_, double b_, boolean cond)
  {
    double y = a.y_;
    double x = a.x_;
    // Substituting y = a_*x + b_ into (x-x0)^2 + (y-y0)^2 = r^2 gives this quadratic in x.
    double _a = a_*a_   + 1.0;
    double _b = 2.0*a_*b_ - 2.0*a_*y - 2.0*x;
    double _c = b_*b_ - 2.0*b_*y + y*y + x*x - r*r;
    double x1 = solveEquation_(_a,_b,_c, false);
    double x2 = solveEquation_(_a,_b,_c, true);
    CVector2D p1 = new CVector2D(x1, a_*x1+b_);
    CVector2D p2 = new CVector2D(x2, a_*x2+b_);
    // Returns the intersection with the smaller x whatever cond is; if the line misses the circle
    // both roots are NaN and p2 is returned.
    return x1<x2? p1: p2;
  };

  //p0,p1 を通る直線と y = y0を平行な直線にする交点を求める
  static public double getIntersection2(CVector2D p0, CVector2D p1, double y0)
  {
    // A vertical p0,p1 (equal x) divides by zero, and a horizontal one makes a zero so the last
    // line divides by zero.
    double a = (p1.y_-p0.y_) / (p1.x_-p0.x_);  //y = ax + b.
    double b = p0.y_ - a*p0.x_;
    return (y0 - b) / a;
  }

  // 円と y = const 線の交点
  // double y0  y =_y0
  // bool right 交点を大きい方から求める
  static public CVector2D getIntersection(CVector2D a, double r, double y0, boolean right)
  {
    double dy = y0 - a.y_;
    // r is reused as the half chord width; if |y0 - center y| > r the sqrt is NaN.
    r = Math.sqrt(r*r -dy*dy);
    return new CVector2D(a.x_+ (right? r:-r), y0);
  }

  //p0,p1 を通る直線と p2,p3を通る直線の交点を求める
  static public CVector2D getIntersection(CVector2D p0, CVector2D p1, CVector2D p2, CVector2D p3)
  {
    double a1,b1,a2,b2;
    // A vertical first line would have infinite slope, so its x is used directly; exact == means
    // nearly vertical lines still take the slope path.
    if(p1.x_==p0.x_){ //p0,p1 が縦線
      a2 = (p3.y_-p2.y_) / (p3.x_-p2.x_);  //y = ax + b.
      b2 = p2.y_-a2*p2.x_;   //y-b = ax となる
      return new CVector2D(p0.x_, a2*p0.x_ +b2);  //p0.x_ を入れるだけで良い
    }
    // If both lines are vertical, the first branch returns before this and divides by zero
    // computing a2.
    if(p3.x_==p2.x_){  //p2,p3 が縦線
      a1 = (p1.y_-p0.y_) / (p1.x_-p0.x_);
      b1 = p0.y_-a1*p0.x_;

      return new CVector2D(p2.x_, a1*p2.x_ +b1);  //p2.x_ を入れるだけで良い
    }
    a1 = (p1.y_-p0.y_) / (p1.x_-p0.x_);
    b1 = p0.y_-a1*p0.x_;  //ここで b1を求めるが 縦線はコールしないので失敗しない
    a2 = (p3.y_-p2.y_) / (p3.x_-p2.x_);
    b2 = p2.y_-a2*p2.x_;
    //(a1-a2) x = b2 - b1  となる
    double x = (b2-b1)/(a1-a2); //a1 != a2
    return new CVector2D(x, a1*x+b1);
  }

  // r の円が pos2 と pos1の交点をとおる
  static public CVector2D getIntersection(CVector2D pos1, CVector2D pos2, double r)
  {
    CVector2D dir = pos1.sub(pos2);
    double t = dir.scalar();
    //cosθ = 0.5*(t/r)
    CVector2D pos3 = pos1.interpolate(pos2, r/t);
    // t > 2r makes acos NaN, so the circles do not meet.
    CVector2D res = pos3.rotate(pos1, Math.acos(0.5*(t/r)));
    return res;
  }
  //　領域のうち　r2の円とr1の円のともに通る領域を求める
  //　この関数では、交点のうちglobal座標系のｙが小さい方を取る
  //　解の座標系も同様なので、注意すること
  static public CVector2D getIntersection(CVector2D pos1, CVector2D pos2, double r1, double r2)
  {
    // Equal radii use the isosceles shortcut above.
    if(r1==r2){
      return getIntersection(pos1, pos2,r1);
    }
    CVector2D dir = pos1.sub(pos2);
    double t = dir.scalar();
    //r1 の中心と交点が作る三角形について考える
    // a,b,t はそれぞれ次のものの長さ
    // a:  t の対辺
    // b:  以下 2 辺のうち、a からみて θが鋭角である方の辺
    // t:  pos1 pos2 によって定義する線分の長さ=top-bottom
    // θ： t の対角 (左 or 上 に位置する)
    double a = r1;
    double b = r2;
    double c = t;
    double tmp = c*c-a*a-b*b;
    // cがh1 とh2において 左右両方向のもの が考えられる。
    double h1 = solveEquation_(4.0*c*c, 0.0, tmp*tmp - 4.0*((a*a)*(b*b)), false);
    double h2 = solveEquation_(4.0*c*c, 0.0, tmp*tmp - 4.0*((a*a)*(b*b)), true);
    // Takes the non-negative root; if the circles do not meet, both are NaN.
    double h = h1<0? h2: h1;
    // asin(h/r1) gives only acute angles, so an obtuse angle at pos1 is taken as PI minus it.
    double h_angle = Math.asin(h / r1);
    if(r2*r2 > r1*r1 + t*t) h_angle = Math.PI - h_angle;

    CVector2D pos3 = pos1.interpolate(pos2, r1/t);
      pos3 = pos3.rotate(pos1, h_angle);
    return pos3;
  }


};

/*
 * Computes a viewing volume around a sphere of given radius and builds perspective or orthographic
 * 4x4 matrices for it, stored row by row in m_. set derives the depths and near-plane half size
 * that the no-argument setMatrix and setOrtho read, so set must run before them. apply projects a
 * point with a simple divide by its distance from midZ_, while apply_ multiplies by the first
 * three rows of m_. main runs both on three sample points.
 */
package jzzz;

import jgeo.CVector3D;

public class CFrustum extends CCubeBase implements CMathConstants
{
    public float       nearZ_;
    public float       midZ_;
    public float       farZ_;
    public float       radius_;
    public float       h_;          // distance from the center to the side of near plane
    public float       nearScale_;
    public float       scale_;
    public float viewAngle_ = 0;
    public float m_[] = new float[16];

    public void set(double viewAngle, double radius)
    {
        radius_ = (float)radius;
        viewAngle_ = (float) viewAngle;

        // midZ_ is the distance at which the radius spans the view angle; with atan(1/6) and 1.25,
        // as in main, midZ_ = 7.5, nearZ_ = 6.125, farZ_ = 8.75 and h_ is about 1.021.
        midZ_ = (float) (radius / Math.tan(viewAngle));
        nearZ_ = midZ_ - radius_ * 1.1f;
        farZ_ = midZ_ + radius_ * 1.0f;
        h_ = (float)(nearZ_ * Math.tan(viewAngle));
        nearScale_ = (float) (1 / Math.cos(viewAngle));

        // Since h_ = nearZ_ * tan(viewAngle), this reduces to radius / tan(viewAngle), the same
        // value as midZ_ (7.5 in the example).
        scale_ = radius_ * nearZ_ / h_;

        CTracer.println("viewAngle=" + viewAngle);
        CTracer.println("radius=" + radius);
        CTracer.println("nearZ_=" + nearZ_);
        CTracer.println("midZ_ =" + midZ_);
        CTracer.println("farZ_ =" + farZ_);
        CTracer.println("h_ =" + h_);
    }

    public void setMatrix(float l, float r, float b, float t, float n1, float f1)
    {
        setMatrix_(m_, l, r, b, t, n1, f1);
    }

    public void setMatrix()
    {
        setMatrix_(m_, -h_, h_, -h_, h_, nearZ_, farZ_);
    }

    static void setMatrix_(float _m[], float l, float r, float b, float t, float n1, float f1)
    {
        // Perspective frustum terms; a range where r equals l, t equals b or f1 equals n1 divides
        // by zero.
        float va0 = (r + l) / (r - l);
        float va1 = (t + b) / (t - b);
        float va2 = -(f1 + n1) / (f1 - n1);
        float va3 = -(2 * f1 * n1) / (f1 - n1);

        float vb0 = 2 * n1 / (r - l);
        float vb1 = 2 * n1 / (t - b);

        // fill in the matrix.
        _m[4*0+0] =  vb0;    _m[4*0+1] = 0;     _m[4*0+2] = va0;    _m[4*0+3] = 0;
        _m[4*1+0] =   0;     _m[4*1+1] = vb1;   _m[4*1+2] = va1;    _m[4*1+3] = 0;
        _m[4*2+0] =   0;     _m[4*2+1] = 0;     _m[4*2+2] = va2;    _m[4*2+3] = va3;
        // The bottom row copies -z into w, so a later divide by w gives the perspective.
        _m[4*3+0] =   0;     _m[4*3+1] = 0;     _m[4*3+2] = -1;     _m[4*3+3] = 0;
    }

    public void setOrtho(float l, float r, float b, float t, float n1, float f1)
    {
        setOrtho_(m_, l, r, b, t, n1, f1);
    }

    public void setOrtho()
    {
        setOrtho_(m_, -h_, h_, -h_, h_, nearZ_, farZ_);
    }

    static void setOrtho_(float _m[], float l, float r, float b, float t, float n1, float f1)
    {
        // Orthographic scales map each range onto -1 to 1, with the offsets placed in the fourth
        // column.
        float va0 = 2 / (r - l);
        float va1 = 2 / (t - b);
        float va2 = -2 / (f1 - n1);

        float vb0 = -(r + l) / (r - l);
        float vb1 = -(t + b) / (t - b);
        float vb2 = -(f1 + n1) / (f1 - n1);

        // fill in the matrix.
        _m[4*0+0] = va0;    _m[4*0+1] = 0;      _m[4*0+2] = 0;      _m[4*0+3] = vb0;
        _m[4*1+0] = 0;      _m[4*1+1] = va1;    _m[4*1+2] = 0;      _m[4*1+3] = vb1;
        _m[4*2+0] = 0;      _m[4*2+1] = 0;      _m[4*2+2] = va2;    _m[4*2+3] = vb2;
        _m[4*3+0] = 0;      _m[4*3+1] = 0;      _m[4*3+2] = 0;      _m[4*3+3] = 1;
    }

    void printMatrix()
    {
        String ss = "";
        for (int i = 0; i < 4; i++)
        {
            ss += "{";
            for (int j = 0; j < 4; j++)
            {
                ss += m_[i * 4 + j];
                if (j < 3) ss += ",";
            }
            ss += "},";
        }
        System.out.println("setMatrix_:" + ss);
    }

    CVector3D apply(CVector3D p)
    {
        // At z = 0 the factor is scale_ / midZ_, which is 1 once set has run, so points in that
        // plane keep x and y; as z grows toward midZ_ they spread out, and z = midZ_ divides by
        // zero.
        double scale1 = scale_ / (midZ_ - p.z_);
        double x1 = p.x_ * scale1;
        double y1 = p.y_ * scale1;
        return new CVector3D(x1, y1, p.z_);
    }

    CVector3D apply_(CVector3D p)
    {
        // Applies rows 0 to 2 with w taken as 1; the fourth row and the divide by w are left out.
        double x1 = m_[4 * 0 + 0] * p.x_ + m_[4 * 0 + 1] * p.y_ + m_[4 * 0 + 2] * p.z_ + m_[4 * 0 + 3];
        double y1 = m_[4 * 1 + 0] * p.x_ + m_[4 * 1 + 1] * p.y_ + m_[4 * 1 + 2] * p.z_ + m_[4 * 1 + 3];
        double z1 = m_[4 * 2 + 0] * p.x_ + m_[4 * 2 + 1] * p.y_ + m_[4 * 2 + 2] * p.z_ + m_[4 * 2 + 3];
        return new CVector3D(x1, y1, z1);
    }

    public static void main(String args[])
    {
        CTracer.deb_ = true;
        CFrustum f = new CFrustum();
        // Same numbers as the worked example in set, giving midZ_ = 7.5.
        f.set(Math.atan(1.0 / 6), 1.25);
        f.setMatrix();

        CVector3D p[] = {
            new CVector3D(vVectors_[1]),
            new CVector3D(vVectors_[1]),
            new CVector3D(vVectors_[6]),
        };
        // The middle point is the same vertex flattened onto z = 0, where apply leaves x and y
        // unchanged.
        p[1].z_ = 0;

        for (int i = 0; i < 3; i++)
        {
            CVector3D pp = p[i];
            CVector3D pp0 = f.apply(pp);
            f.apply_(pp);
            System.out.println("" + i + ":p " + pp);
            System.out.println("" + i + ":p0=" + pp0);
        }
    }
}

/*
 * Builds one template face, copies it into every face with that face's matrix, then allocates each
 * face's storage.
 */
package jzzz;

public abstract  class CGlCube extends CGlHexa{

	public CGlCube(IObj3D obj){
		super(obj);
		borderWidth_=0.01953125;
	}

	public CHexaFace FaceInstance(){ return null;}

	public void Init(){
		int nf=GetNumFaces();
		CFaceDef fd=GetFaceDef();
		if(fd!=null){
			InitPartInfo(fd.GetNumVertices(),fd.GetBorderMasks());
		}
		CHexaFace face=FaceInstance();
		if(face!=null){
			CPuzzleDef pd=GetPuzzleDef();

			if(pd!=null){
				face.Init(pd.GetFaceDef());
			}else{
				face.Init();
			}

			for(int i=0;i<nf;i++){
				faces_[i]=FaceInstance();
				faces_[i].SetFaceIndex(i);
				faces_[i].Copy(face,faceMatrices_[i]);
			}
		}
		for(int i=0;i<nf;i++){
			faces_[i].Allocate_();
		}
	}

}

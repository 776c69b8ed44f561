#!/usr/bin/env bash
# Smoke check of stubs/server, run by hand: compiles it, starts it on a free port, walks the
# start-up and account endpoints with curl the way the app calls them, and stops it.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
fj=${FASTJSON_JAR:-$HOME/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar}
out=$(mktemp -d)
javac -encoding UTF-8 -cp "$fj" -d "$out/classes" "$here"/java/stub/server/*.java
port=${PORT:-18799}
java -cp "$out/classes:$fj" -Derrands.server.port="$port" stub.server.StubServer > "$out/log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; echo "server log: $out/log"' EXIT
for _ in $(seq 50); do grep -q listening "$out/log" && break; sleep 0.1; done
B=http://127.0.0.1:$port
jar="$out/cookies"
call() { local path=$1; shift; curl -s -b "$jar" -c "$jar" "$B$path" "$@"; echo; }
code() { grep "^SMS $1 " "$out/log" | tail -1 | cut -d' ' -f3; }
phone=13800000001

echo "== advert and view log";   call /AD/appAdvertisement/queryAppAdvertisementInfo.do -d systemType=2601 -d advertType=4215 -d areaId=110100 -d userId=
call /OrderAppServer/viewAdsController/addViewAdsLog.do -d adId=AD10001 -d userId=
echo "== link";                  call /AD/appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do -d key=userAgreement
echo "== isRegister (new)";      call /OrderAppServer/tUser/isRegister.do -d phone=$phone
call /OrderAppServer/tUserSms/sendShortMessageNew.do -d user_phone=$phone -d system_type=2601 >/dev/null
echo "== register wrong code";   call /OrderAppServer/tUser/register.do -d user_phone=$phone -d identifying_code=000000x -d user_pwd=secret1
echo "== register";              call /OrderAppServer/tUser/register.do -d user_phone=$phone -d identifying_code="$(code $phone)" -d user_pwd=secret1
echo "== register again";        call /OrderAppServer/tUser/register.do -d user_phone=$phone -d identifying_code="$(code $phone)" -d user_pwd=secret1
echo "== isRegister (known)";    call /OrderAppServer/tUser/isRegister.do -d phone=$phone
echo "== wrong password";        call /OrderAppServer/tUser/userLogin.do -d user_phone=$phone -d user_pwd=nope
echo "== login";                 call /OrderAppServer/tUser/userLogin.do -d user_phone=$phone -d user_pwd=secret1 -d user_lat=39.9 -d user_lon=116.4
echo "== system info";           call /OrderAppServer/tUser/updateUserSystemInfo.do -d appId=a -d equId=e -d phoneModel=Pixel -d phoneSystemCode=Android_15
echo "== person info";           call /OrderAppServer/person/information.do
echo "== sdk info";              call /OrderAppServer/person/sdkinformation.do
echo "== version";               call /AD/appVersionController/checkAppVersion.do -d appCode=7.6.4 -d systemType=2601
call /AD/appVersionController/checkAppVersion.do -d appCode=7.6.5 -d systemType=2601
echo "== logout, then logout again"; call /OrderAppServer/tUser/logout.do; call /OrderAppServer/tUser/logout.do
call /OrderAppServer/tUserSms/sendShortMessage.do -d user_phone=$phone -d system_type=2601 >/dev/null
echo "== SMS login";             call /OrderAppServer/tUser/userLoginbyIdentifyingCode.do -d user_phone=$phone -d identifying_code="$(code $phone)"
echo "== code used once";        call /OrderAppServer/tUser/userLoginbyIdentifyingCode.do -d user_phone=$phone -d identifying_code="$(code $phone)"
call /OrderAppServer/tUserSms/sendShortMessage.do -d user_phone=$phone -d system_type=2601 >/dev/null
echo "== forget password";       call /OrderAppServer/tUser/forgetPassword.do -d userPhone=$phone -d userPwd=secret2 -d identifying_code="$(code $phone)"
echo "== old password refused";  call /OrderAppServer/tUser/userLogin.do -d user_phone=$phone -d user_pwd=secret1
echo "== multipart login";       call /OrderAppServer/tUser/userLogin.do -F user_phone=$phone -F user_pwd=secret2 | cut -c1-80
echo "== image";                 curl -s -o /dev/null -w "%{http_code} %{content_type} %{size_download}\n" "$B/img/AD10001_720x1280.png"
